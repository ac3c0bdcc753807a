// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.command;

/**
 * Runs a command; false makes the server show the command's usage.
 */
public interface CommandExecutor {
  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
