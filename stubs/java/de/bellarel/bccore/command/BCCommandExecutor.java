// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.command;

import de.bellarel.bccore.BCCore;
import de.bellarel.bccore.message.BCMessageHandler;
import de.bellarel.bccore.message.CoreMessage;
import de.bellarel.bccore.permission.BCPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs "/<head> <name> args..." as the plugin's sub command of that name: the commands of that
 * name are tried in order (permission, argument count, player) until onBCCommand takes one. The
 * head alone or "help" alone lists the commands the sender may use.
 */
public abstract class BCCommandExecutor implements CommandExecutor {

  protected BCCore plugin;
  private final List<BCCommand> commands = new ArrayList<>();

  public BCCommandExecutor(BCCore plugin, BCCommand[]... groups) {
    this.plugin = plugin;
    for (BCCommand[] group : groups) {
      commands.addAll(Arrays.asList(group));
    }
  }

  /**
   * Runs a command whose permission, argument count and sender fit.
   *
   * @param args the arguments after the command name
   * @return false when the arguments are not meant for this command, so the next command of the
   * same name is tried
   */
  public abstract boolean onBCCommand(CommandSender cs, BCCommand cmd, String[] args);

  @Override
  public boolean onCommand(CommandSender cs, Command command, String label, String[] args) {
    BCMessageHandler core = plugin.getCorePlugin().getMessageHandler();
    if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
      showHelp(cs, command.getName());
      return true;
    }
    String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
    List<BCCommand> allowed = new ArrayList<>();
    boolean known = false;
    for (BCCommand c : commands) {
      if (!c.getName().equalsIgnoreCase(args[0]) || !isHead(c, command.getName())) {
        continue;
      }
      known = true;
      if (!mayUse(cs, c)) {
        continue;
      }
      allowed.add(c);
      if (subArgs.length < c.getMinArgs() || subArgs.length > c.getMaxArgs()) {
        continue;
      }
      if (c.isMustBePlayer() && !(cs instanceof Player)) {
        core.sendErrorMsg(CoreMessage.MUST_BE_EXECUTED_AS_PLAYER, cs);
        return true;
      }
      if (onBCCommand(cs, c, subArgs)) {
        return true;
      }
    }
    if (!known) {
      core.sendErrorMsg(CoreMessage.UNKNOWN_COMMAND, cs, args[0], "/" + label);
    } else if (allowed.isEmpty()) {
      core.sendErrorMsg(CoreMessage.NO_PERMISSION, cs);
    } else {
      for (BCCommand c : allowed) {
        core.sendErrorMsg(CoreMessage.USAGE, cs, c.getCommandHelp());
      }
    }
    return true;
  }

  private void showHelp(CommandSender cs, String head) {
    BCMessageHandler messages = plugin.getMessageHandler();
    plugin.getCorePlugin().getMessageHandler().sendInfoMsg(CoreMessage.HELP_HEADER, cs, plugin.getName());
    for (BCCommand c : commands) {
      if (isHead(c, head) && mayUse(cs, c)) {
        cs.sendMessage(ChatColor.GOLD + c.getCommandHelp() + ChatColor.WHITE + " - " + messages.getTextValue(c.getHelpMessage()));
      }
    }
  }

  private static boolean isHead(BCCommand c, String head) {
    return Arrays.asList(c.getHeadCommands()).contains(head);
  }

  private boolean mayUse(CommandSender cs, BCCommand c) {
    for (BCPermission p : c.getRequiredPermissions()) {
      if (!plugin.getPermissionHandler().checkPermission(p, cs)) {
        return false;
      }
    }
    return true;
  }
}
