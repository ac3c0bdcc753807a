// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.permission;

import org.bukkit.command.CommandSender;

/**
 * Decides whether a sender holds a permission; each plugin gives its own to BCCore.
 */
public interface BCPermissionHandler {

  boolean checkPermission(BCPermission permission, CommandSender sender);
}
