// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.permissions;

/**
 * Who has a permission by default.
 */
public enum PermissionDefault {
  TRUE, FALSE, OP, NOT_OP;

  public boolean getValue(boolean op) {
    return switch (this) {
      case TRUE -> true;
      case FALSE -> false;
      case OP -> op;
      case NOT_OP -> !op;
    };
  }

  /** Reads a plugin.yml value: true, false, op, not op (and a few spellings). */
  public static PermissionDefault getByName(String name) {
    return switch (name.toLowerCase().replaceAll("[^a-z!]", "")) {
      case "true" -> TRUE;
      case "false" -> FALSE;
      case "op", "isop", "operator", "isoperator", "admin", "isadmin" -> OP;
      case "!op", "notop", "!operator", "notoperator", "!admin", "notadmin" -> NOT_OP;
      default -> null;
    };
  }
}
