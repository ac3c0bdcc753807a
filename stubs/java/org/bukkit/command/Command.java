// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command's name, aliases, description, usage and permission.
 */
public class Command {
  private final String name;
  private String description = "";
  private String usageMessage;
  private List<String> aliases = new ArrayList<>();
  private String permission;

  protected Command(String name) {
    this.name = name;
    this.usageMessage = "/" + name;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Command setDescription(String description) {
    this.description = description;
    return this;
  }

  public String getUsage() {
    return usageMessage;
  }

  public Command setUsage(String usage) {
    // A null usage stays null in this stub, unlike Bukkit, which stores an empty string instead.
    this.usageMessage = usage;
    return this;
  }

  public List<String> getAliases() {
    return aliases;
  }

  public Command setAliases(List<String> aliases) {
    this.aliases = aliases;
    return this;
  }

  public String getPermission() {
    return permission;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }
}
