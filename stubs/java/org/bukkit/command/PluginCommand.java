// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * A command from a plugin.yml, run by its executor (the plugin unless one is set).
 */
public class PluginCommand extends Command {
  private final Plugin owningPlugin;
  private CommandExecutor executor;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owningPlugin = owner;
    this.executor = (CommandExecutor) owner;
  }

  /** Runs the command; a sender lacking its permission is told so, a false result shows the usage. */
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    if (!owningPlugin.isEnabled()) {
      throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
    }
    if (getPermission() != null && !sender.hasPermission(getPermission())) {
      sender.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
      return true;
    }
    boolean success = executor.onCommand(sender, this, commandLabel, args);
    if (!success && !getUsage().isEmpty()) {
      for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
        sender.sendMessage(line);
      }
    }
    return success;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor == null ? (CommandExecutor) owningPlugin : executor;
  }

  public Plugin getPlugin() {
    return owningPlugin;
  }
}
