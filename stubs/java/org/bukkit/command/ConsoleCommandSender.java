// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.command;

import org.bukkit.Server;

/**
 * The server console; what it is sent is printed as "[console] text".
 */
public class ConsoleCommandSender implements CommandSender {
  private final Server server;

  public ConsoleCommandSender(Server server) {
    this.server = server;
  }

  @Override
  public void sendMessage(String message) {
    server.print("console", message);
  }

  @Override
  public void sendMessage(String[] messages) {
    for (String m : messages) {
      sendMessage(m);
    }
  }

  @Override
  public String getName() {
    return "CONSOLE";
  }

  @Override
  public Server getServer() {
    return server;
  }

  @Override
  public boolean isOp() {
    return true;
  }

  @Override
  public void setOp(boolean value) {
    throw new UnsupportedOperationException("Cannot change operator status of server console");
  }

  @Override
  public boolean hasPermission(String name) {
    return server.getPluginManager().hasPermission(true, name);
  }
}
