/*
 * Gives each permission constant a full node string and exposes it through the BCPermission
 * interface, so code that takes a BCPermission can read the node for any of these values.
 */
package de.bellarel.bcspleef.permission;

import de.bellarel.bccore.permission.BCPermission;

/**
 * Maps each permission to its full node string. All nodes are under bcspleef except SIGNWALL.
 */
public enum SpleefPermission implements BCPermission {

    /**
     * Constant names do not always match the last node segment: START maps to
     * "bcspleef.admin.game.forcestart", and DEFAULTFLAG sits directly under "bcspleef.admin"
     * rather than under arena or game.
     */
    REMOVE("bcspleef.admin.arena.remove"), CREATE("bcspleef.admin.arena.create"), ENABLE("bcspleef.admin.arena.enable"),
    DISABLE("bcspleef.admin.arena.disable"), ARENAINFO("bcspleef.admin.arena.info"), VOTE("bcspleef.game.vote"),
    JOIN("bcspleef.game.join"), LEAVE("bcspleef.game.leave"), START("bcspleef.admin.game.forcestart"),
    STOP("bcspleef.admin.game.stop"), FLAG("bcspleef.admin.arena.flag"),
    DEFAULTFLAG("bcspleef.admin.defaultflag"), STATS("bcspleef.stats.stats"), TOP("bcspleef.stats.top"),
    MANAGELAYER("bcspleef.admin.arena.layer"), MANAGEMASKS("bcspleef.admin.arena.mask"),
    SETNAME("bcspleef.admin.arena.setname"), KICK("bcspleef.admin.game.kick"), RELOAD("bcspleef.admin.arena.reload"),
    SAVE("bcspleef.admin.arena.save"), LIST("bcspleef.admin.arena.list"), GAMEINFO("bcspleef.stats.gameinfo"),
    GAMEHISTORY("bcspleef.stats.gamehistory"), ACHIEVEMENTS("bcspleef.stats.achievements"),
    KNOCKOUTHISTORY("bcspleef.stats.knockouthistory"), CHATINGAME("bcspleef.admin.game.chat"),
    PRIZE("bcspleef.admin.arena.prize"), GAMEMODES("bcspleef.admin.arena.gamemodes"),
    FORCEGAMEMODE("bcspleef.admin.game.forcegamemode"),
    /**
     * This node belongs to the sign-wall plugin's namespace, not bcspleef.
     */
    SIGNWALL("bcsignwalls.load.plugin");

    /**
     * Set once per constant when the enum is created and final, so a constant's node never changes
     * at runtime.
     */
    private final String fullString;

    private SpleefPermission(String fullString) {
        this.fullString = fullString;
    }

    /**
     * Returns the stored string as given, with no prefix added, so SIGNWALL yields its own
     * namespace unchanged.
     */
    @Override
    public String getFullPermissionString() {
        return fullString;
    }

}
