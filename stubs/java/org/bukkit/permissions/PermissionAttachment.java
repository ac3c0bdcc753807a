// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.permissions;

import java.util.Map;

/**
 * Explicit permissions of one player, which win over the defaults.
 */
public class PermissionAttachment {
  private final Map<String, Boolean> permissions;

  public PermissionAttachment(Map<String, Boolean> permissions) {
    this.permissions = permissions;
  }

  public void setPermission(String name, boolean value) {
    permissions.put(name.toLowerCase(), value);
  }
}
