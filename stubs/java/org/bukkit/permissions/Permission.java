// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.permissions;

/**
 * A permission node with its default.
 */
public class Permission {
  private final String name;
  private final PermissionDefault defaultValue;

  public Permission(String name, PermissionDefault defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return name;
  }

  public PermissionDefault getDefault() {
    return defaultValue;
  }
}
