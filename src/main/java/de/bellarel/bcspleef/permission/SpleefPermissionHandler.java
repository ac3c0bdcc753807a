package de.bellarel.bcspleef.permission;

import de.bellarel.bccore.permission.BCPermission;
import de.bellarel.bccore.permission.BCPermissionHandler;
import de.bellarel.bcspleef.BCSpleefPlugin;

import org.bukkit.command.CommandSender;

/**
 * Grants a permission when the sender holds its node on the server, so ops and the defaults of
 * plugin.yml decide.
 */
public class SpleefPermissionHandler implements BCPermissionHandler {

    /**
     * @param plugin the plugin instance (the server's permissions need nothing from it)
     */
    public SpleefPermissionHandler(BCSpleefPlugin plugin) {
    }

    @Override
    public boolean checkPermission(BCPermission permission, CommandSender sender) {
        return sender.hasPermission(permission.getFullPermissionString());
    }
}
