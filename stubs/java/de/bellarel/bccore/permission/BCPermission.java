// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.permission;

/**
 * A permission node of a plugin.
 */
public interface BCPermission {

  /** The whole node, e.g. "bcspleef.game.join". */
  String getFullPermissionString();
}
