// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.command;

import org.bukkit.Server;

/**
 * Who runs a command: a player or the console.
 */
public interface CommandSender {
  void sendMessage(String message);

  void sendMessage(String[] messages);

  String getName();

  Server getServer();

  boolean isOp();

  void setOp(boolean value);

  boolean hasPermission(String name);
}
