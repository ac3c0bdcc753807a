package de.bellarel.bcspleef.arena;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldedit.bukkit.selections.Selection;

import de.bellarel.bccore.io.yaml.clazz.BCYamlIOException;
import de.bellarel.bccore.message.CoreMessage;
import de.bellarel.bccore.utils.LocationConverter;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena.FLAG;
import de.bellarel.bcspleef.arena.ArenaLayer.LAYER_TYPE;
import de.bellarel.bcspleef.game.RunningGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Manages arena creation, removal and editing.
 */
public class ArenaManager {

    /**
     * Create an {@link Arena} and adds it to the arena list
     *
     * @param plugin the plugin instance
     * @param p the player who executed the command
     * @param args the arguments passed by the player
     */
    public static void createArena(BCSpleefPlugin plugin, Player p, String[] args) {

        if (args.length > 0) {
            if (getArena(plugin, args[0]) != null) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_ALREADY_EXISTS, p);
                return;
            }
        }
        WorldEditPlugin worldEdit = (WorldEditPlugin) plugin.getServer().getPluginManager().getPlugin("WorldEdit");
        Selection sel = worldEdit.getSelection(p);

        if (sel == null) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_SELECTION, p);
            return;
        }
        if (!(sel instanceof CuboidSelection)) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_CUBOID_SELECTION, p);
            return;
        }
        Location minp = sel.getMinimumPoint();

        // Only these eight corner points are tested against existing arenas. Each corner is the
        // minimum point plus the selection's width, height or length less one. Example: a minimum
        // of (10, 60, 10) with width 5 probes x = 14. Any hit aborts creation with an overlap error.
        if (findArenaByLocation(plugin, minp) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX() + sel.getWidth() - 1, minp.getBlockY(), minp.getBlockZ())) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX(), minp.getBlockY() + sel.getHeight() - 1, minp.getBlockZ())) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX(), minp.getBlockY(), minp.getBlockZ() + sel.getLength() - 1)) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX() + sel.getWidth() - 1, minp.getBlockY() + sel.getHeight() - 1, minp.getBlockZ())) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX(), minp.getBlockY() + sel.getHeight() - 1, minp.getBlockZ() + sel.getLength() - 1)) == null
                && findArenaByLocation(plugin, new Location(sel.getWorld(), minp.getBlockX() + sel.getWidth() - 1, minp.getBlockY(), minp.getBlockZ() + sel.getLength() - 1)) == null
                && findArenaByLocation(plugin, sel.getMaximumPoint()) == null) {

            // An empty string is passed when no name was given.
            Arena a = new Arena(args.length > 0 ? args[0] : "", (CuboidSelection) sel, plugin);

            // No layers were detected in the selection, so nothing is saved or registered.
            if (a.getContent().isEmpty()) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_LAYER_FOUND, p);
                return;
            }
            // An arena that the selection encloses meets none of the probes, so the lowest corner
            // of each arena is tested against the new one, up to the selection's top.
            for (Arena other : plugin.getArenas().values()) {
                Location o = other.getContent().isEmpty() ? null : other.getContent().get(Collections.min(other.getContent().keySet())).getSelection().getMinimumPoint();
                if (o != null && a.isInArena(o) && o.getBlockY() <= sel.getMaximumPoint().getBlockY()) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENAS_WOULD_OVERLAP, p);
                    return;
                }
            }
            try {
                plugin.getSpleefIO().save(a);
                // A nameless arena is named after its id, for example id 3 becomes "3", once the
                // save has given it the id; the name is then saved too.
                if (a.getName().equals("")) {
                    a.setName(Integer.toString(a.getId()));
                    plugin.getSpleefIO().save(a, "name");
                }
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, p);
                return;
            }
            // The arena is registered only after the save succeeded.
            plugin.getArenas().put(a.getId(), a);
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_CREATED, p);
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.INFO_RESPAWN_LOCS, p, a.getName());
        } else {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENAS_WOULD_OVERLAP, p);
        }
    }

    /**
     * Remove an existing {@link Arena}
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     */
    public static void removeArena(BCSpleefPlugin plugin, CommandSender cs, Arena a) {

        // The stored layer data and the map entry are removed before the remaining arenas are
        // saved. A failed save therefore still leaves the arena gone from memory.
        ArenaContentIO.deleteArenaData(plugin, a.getId());
        plugin.getArenas().remove(a.getId());
        try {
            // The whole set of remaining arenas is saved, not just a single record.
            plugin.getSpleefIO().save(plugin.getArenas().values().toArray(new Arena[0]));
        } catch (BCYamlIOException ex) {
            Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
            return;
        }
        plugin.tryUpdateArenaSignWalls();
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_REMOVED, cs);
    }

    /**
     * Enable an {@link Arena}
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     */
    public static void enableArena(BCSpleefPlugin plugin, CommandSender cs, Arena a) {

        if (a.isEnabled()) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.ARENA_ALREADY_ENABLED, cs);
        } else {
            // Enabling requires a non-null RESPAWN_LOC and at least one layer.
            if (a.getFlags().containsKey(Arena.FLAG.RESPAWN_LOC) && a.getFlags().get(Arena.FLAG.RESPAWN_LOC) != null) {
                if (a.getContent().isEmpty()) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_LAYER_FOUND, cs);
                    return;
                }

                // The flag is set before saving, so a failed save leaves it enabled in memory.
                // Only the "enabled" field is written.
                a.setEnabled(true);
                try {
                    plugin.getSpleefIO().save(a, "enabled");
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                    return;
                }
                plugin.tryUpdateArenaSignWalls();
                plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_ENABLED, cs);
            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_RESPAWN_POINT_SET, cs);
            }
        }
    }

    /**
     * Disable an {@link Arena}
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     */
    public static void disableArena(BCSpleefPlugin plugin, CommandSender cs, Arena a) {

        if (a.isEnabled()) {
            a.setEnabled(false);
            try {
                plugin.getSpleefIO().save(a, "enabled");
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                return;
            }
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_DISABLED, cs);
        } else {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.ARENA_ALREADY_DISABLED, cs);
        }
    }

    /**
     * Sets a prize for the arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     * @param place the prize place
     * @param value the prize value
     */
    public static void setPrize(BCSpleefPlugin plugin, CommandSender cs, Arena a, int place, int value) {

        // Places start at 1 and values may not be negative. A value of 0 removes the prize for
        // that place. Only the prizes are saved.
        if (place <= 0 || value < 0) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, cs);
        } else {
            if (value == 0) {
                a.getPrizes().remove(place);
            } else {
                a.getPrizes().put(place, value);
            }
            try {
                plugin.getSpleefIO().save(a, "prizes");
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                return;
            }
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.PRIZE_SET, cs);
        }
    }

    /**
     * Renames an arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param args arguments: arena and new name of the arena
     */
    public static void setName(BCSpleefPlugin plugin, CommandSender cs, String... args) {

        Arena a = getArena(plugin, args[0]);
        // An error is raised only when the new name is non-empty and already resolves to an arena.
        // Because getArena also matches ids, a name such as "2" is refused while an arena with id
        // 2 exists. An empty name is always accepted.
        if (!(args[1].equals("") || getArena(plugin, args[1]) == null)) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_ALREADY_EXISTS, cs);
        } else {
            a.setName(args[1]);

            try {
                plugin.getSpleefIO().save(a, "name");
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                return;
            }
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.NAME_SET, cs);
        }

    }

//GAMEMODES
    /**
     * Adds a gamemode to the arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     * @param gamemode a gamemode
     */
    public static void addGamemode(BCSpleefPlugin plugin, CommandSender cs, Arena a, String gamemode) {

        if (a.getGamemodes().contains(gamemode)) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAMEMODE_ALREADY_ADDED, cs);
        } else {
            // Gamemode names must be keys of RunningGame.MODES, and the check is case-sensitive.
            if (RunningGame.MODES.containsKey(gamemode)) {
                a.getGamemodes().add(gamemode);
                try {
                    plugin.getSpleefIO().save(a, "gamemodes");
                } catch (BCYamlIOException ex) {
                    // A failed save is reported as an error. The change stays in memory.
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                    return;
                }
                plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAMEMODE_ADDED, cs);
            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNKNOWN_GAMEMODE, cs);
            }
        }
    }

    /**
     * Removes a gamemode from the arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     * @param gamemode a gamemode
     */
    public static void removeGamemode(BCSpleefPlugin plugin, CommandSender cs, Arena a, String gamemode) {

        if (a.getGamemodes().contains(gamemode)) {
            // An arena must always keep at least one gamemode.
            if (a.getGamemodes().size() > 1) {
                a.getGamemodes().remove(gamemode);
                try {
                    plugin.getSpleefIO().save(a, "gamemodes");
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                    return;
                }
                plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAMEMODE_REMOVED, cs);

            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.AT_LEAST_ONE_GAMEMODE, cs);
            }
        } else if (RunningGame.MODES.containsKey(gamemode)) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NOT_ADDED_GAMEMODE, cs);
        } else {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNKNOWN_GAMEMODE, cs);
        }
    }

    /**
     * Sets all gamemodes for the arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     * @param gamemodes a string of gamemodes, separated by ','
     */
    public static void setGamemodes(BCSpleefPlugin plugin, CommandSender cs, Arena a, String gamemodes) {

        // The change is all or nothing. Any unknown name aborts before the arena is touched, and
        // duplicates collapse in the set. Names are not trimmed, so "a, b" fails on " b".
        Set<String> newGamemodes = new HashSet<>();
        for (String mode : gamemodes.split(",")) {
            if (!RunningGame.MODES.containsKey(mode)) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNKNOWN_GAMEMODE, cs);
                return;
            } else {
                newGamemodes.add(mode);
            }
        }
        a.getGamemodes().clear();
        a.getGamemodes().addAll(newGamemodes);

        try {
            plugin.getSpleefIO().save(a, "gamemodes");
        } catch (BCYamlIOException ex) {
            Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
            return;
        }
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAMEMODES_SET, cs);
    }

    /**
     * Sets new default flag values
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param flag the flag to set
     * @param value the new value for the flag
     */
    public static void setDefaultFlag(BCSpleefPlugin plugin, CommandSender cs, String flag, String value) {

        // The temporary arena starts from the plugin's defaults. addFlagToArena validates the
        // value and sends every message, and it is told not to save. If the value was rejected,
        // the temporary arena still holds the old default, and that old default is written back to
        // the config.
        Arena temp = new Arena(plugin);

        addFlagToArena(plugin, cs, temp, flag, value, false);
        try {
            FLAG fFlag = FLAG.valueOf(flag.toUpperCase(Locale.ROOT));
            plugin.getConfig().set("DefaultConfig." + fFlag.name(), temp.getFlags().get(fFlag));
            plugin.saveConfig();
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * Adds a new flag to the arena
     *
     * @param plugin the plugin instance
     * @param cs the sender who executed the command
     * @param a the arena
     * @param flag the flag to set
     * @param value the new value for the flag
     * @param save whether the flags are saved afterwards
     */
    public static void addFlagToArena(BCSpleefPlugin plugin, CommandSender cs, Arena a, String flag, String value, boolean save) {

        try {
            FLAG fFlag = FLAG.valueOf(flag.toUpperCase(Locale.ROOT));

            switch (fFlag) {
                // The test below keeps these rules. The value must be digits only. MAX_PLAYER and
                // MIN_PLAYER must be at least 2. MIN_PLAYER may not exceed the stored MAX_PLAYER,
                // and MAX_PLAYER may not fall below the stored MIN_PLAYER. AUTOSTART may not be 1
                // or exceed MAX_PLAYER, but 0 is accepted. COUNTDOWN, FEE and ANTI_CAMP_RADIUS
                // accept any digit string, including 0. Example with MAX_PLAYER at 8: AUTOSTART 0
                // and 2 to 8 pass, while 1 and 9 fail.
                case MAX_PLAYER:
                case MIN_PLAYER:
                case AUTOSTART:
                case ANTI_CAMP_RADIUS:
                case COUNTDOWN:
                case FEE:
                    //check that the number is valid for this flag
                    if (!value.matches("[0-9]+") || ((Integer.parseInt(value) <= 1) && fFlag != FLAG.AUTOSTART && fFlag != FLAG.ANTI_CAMP_RADIUS && fFlag != FLAG.FEE && fFlag != Arena.FLAG.COUNTDOWN)
                            || (fFlag == FLAG.MIN_PLAYER && Integer.parseInt(a.getFlags().get(FLAG.MAX_PLAYER)) < Integer.parseInt(value))
                            || (fFlag == FLAG.MAX_PLAYER && Integer.parseInt(a.getFlags().get(FLAG.MIN_PLAYER)) > Integer.parseInt(value))
                            || (fFlag == FLAG.ANTI_CAMP_RADIUS || fFlag == FLAG.FEE) && 0 > Integer.parseInt(value)
                            || (fFlag == FLAG.AUTOSTART && ((Integer.parseInt(a.getFlags().get(FLAG.MAX_PLAYER)) < Integer.parseInt(value) || value.equals("1")) && Integer.parseInt(value) >= 0))) {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_FLAG_VALUE, cs);
                        return;
                    }
                    // The raw digit string is stored as typed.
                    a.getFlags().put(fFlag, value);

                    break;
                case PLAYER_VOTE:
                    // Only these exact strings are accepted, and they are stored as "true" or
                    // "false". "TRUE" is rejected.
                    switch (value) {
                        case "1":
                        case "true":
                            a.getFlags().put(fFlag, "true");
                            break;
                        case "0":
                        case "false":
                            a.getFlags().put(fFlag, "false");
                            break;
                        default:
                            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_FLAG_VALUE, cs);
                            return;
                    }
                    break;

                case RESPAWN_LOC:
                case WINNER_LOC:
                    //location given as x,y,z; otherwise the sender's location is used
                    if (value != null && !value.equals("")) {
                        // Only digits, commas and minus signs pass, so "10, 64, -5" with spaces is
                        // rejected and "10,64,-5" is accepted. A trailing comma, as in "1,2,3,",
                        // still gives three parts because split drops trailing empty strings. A
                        // part like "-" or "1-2" passes the pattern but fails parseInt.
                        if (value.matches("[0-9,-]+")) {
                            String[] split = value.split(",");
                            if (split.length != 3) {
                                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_FLAG_VALUE, cs);
                                return;
                            }
                            // The world is taken from the lowest layer, the one with the smallest
                            // Y key, or is the server's main world for an arena without layers
                            // (the temporary arena of setDefaultFlag).
                            Location utilLoc = new Location(a.getContent().isEmpty() ? plugin.getServer().getWorlds().get(0)
                                    : a.getContent().get(Collections.min(a.getContent().keySet())).getSelection().getWorld(), Integer.parseInt(split[0]),
                                    Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                            // The stored string is built from whole block coordinates.
                            a.getFlags().put(fFlag, LocationConverter.getString(utilLoc));
                        } else {
                            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_FLAG_VALUE, cs);
                            return;
                        }
                    } else if (cs instanceof Player) {
                        Player p = (Player) cs;
                        // Without a value, the player's exact current location is stored. value is
                        // then rewritten as "x, y, z" only for the success message.
                        a.getFlags().put(fFlag, LocationConverter.getString(p.getLocation()));
                        value = p.getLocation().getBlockX() + ", " + p.getLocation().getBlockY() + ", " + p.getLocation().getBlockZ();
                    } else {
                        plugin.getCorePlugin().getMessageHandler().sendErrorMsg(CoreMessage.MUST_BE_EXECUTED_AS_PLAYER, cs);
                        return;
                    }
                    break;
                case GAMEMODE_ROTATION:
                    // The value is matched case-insensitively and stored in lower case.
                    if (value.equalsIgnoreCase("random") || value.equalsIgnoreCase("order")) {
                        a.getFlags().put(fFlag, value.toLowerCase());
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_FLAG_VALUE, cs);
                        return;
                    }
                    break;
                // Flags without a case here are left unchanged, but the flags are still saved and
                // success is still reported.
                default:
                    break;
            }
            // Callers pass false for the temporary arena in setDefaultFlag.
            if (save) {
                try {
                    plugin.getSpleefIO().save(a, "flags");
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                    return;
                }
            }
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.FLAG_SET_SUCCESSFUL, cs, flag, value);

        } catch (IllegalArgumentException e) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNKNOWN_FLAG, cs);
        }

    }

    /**
     * Create a new {@link ArenaLayer}
     *
     * @param plugin the plugin instance
     * @param p the player who executed the command
     * @param a the arena
     * @param y the y value of the new layer
     * @param args the arguments passed by the command
     */
    public static void addNewLayer(BCSpleefPlugin plugin, Player p, Arena a, int y, String... args) {
        // With no arguments the new layer defaults to BLOCKS.
        LAYER_TYPE type = LAYER_TYPE.BLOCKS;

        if (args.length > 0) {
            try {
                type = LAYER_TYPE.valueOf(args[0].toUpperCase(Locale.ROOT));
            } catch (Exception e) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_LAYER_TYPE, p);
                return;
            }
        }
        // Only one layer may exist per Y value.
        if (a.getContent().containsKey(y)) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.LAYER_ALREADY_EXISTS, p);
            return;
        }
        ArenaLayer al = null;
        // The x and z bounds are copied from the lowest existing layer and only Y is replaced.
        // This requires at least one layer to exist. The clones give setY separate Location
        // objects to work on.
        Location minpoint = a.getContent().get(Collections.min(a.getContent().keySet())).getSelection().getMinimumPoint().clone();
        Location maxpoint = a.getContent().get(Collections.min(a.getContent().keySet())).getSelection().getMaximumPoint().clone();
        //set the Y value of the new layer
        minpoint.setY(y);
        maxpoint.setY(y);

        CuboidSelection newsel = new CuboidSelection(minpoint.getWorld(), minpoint, maxpoint);
        // Four points in the plane of the new layer are tested, for example (14, 70, 10) for a
        // minimum of (10, 70, 10) and width 5. Hitting this same arena is allowed, and only
        // another arena blocks the layer. afound holds the first arena that was hit.
        Arena afound = null;
        //check if this is overlapping another arena
        if ((afound = findArenaByLocation(plugin, minpoint)) != null
                || (afound = findArenaByLocation(plugin, new Location(minpoint.getWorld(), minpoint.getBlockX() + newsel.getWidth() - 1, minpoint.getBlockY(), minpoint.getBlockZ()))) != null
                || (afound = findArenaByLocation(plugin, new Location(minpoint.getWorld(), minpoint.getBlockX(), minpoint.getBlockY(), minpoint.getBlockZ() + newsel.getLength() - 1))) != null
                || (afound = findArenaByLocation(plugin, maxpoint)) != null) {
            if (afound.getId() != a.getId()) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENAS_WOULD_OVERLAP, p);
                return;
            }
        }
        switch (type) {
            case BLOCKS:
                al = new ArenaLayer(newsel, maxpoint.getBlockY(), null);
                break;
            case FILLED:
                if (args.length != 2) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.MORE_ARGS_EXPECTED, p);
                    return;
                }
                // The material is given as a numeric id or a name, optionally followed by ":data",
                // for example "STONE" or "STONE:2". The number lookup is tried first and the name
                // lookup is the fallback. A data part that is not a valid byte is ignored, so the
                // data stays 0.
                String[] split = args[1].split(":");
                Material m;
                byte data = 0;
                try {
                    m = Material.getMaterial(Integer.parseInt(split[0]));
                } catch (Exception e) {
                    m = Material.getMaterial(split[0]);
                }
                if (m == null) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
                if (split.length == 2) {
                    try {
                        data = Byte.parseByte(split[1]);
                    } catch (Exception e) {
                    }
                }
                // The state is a snapshot of the block at the minimum point and only carries the
                // type and data. Changing a Bukkit BlockState does not alter the world until
                // update() is called, and that call is not made here.
                BlockState bs = minpoint.getWorld().getBlockAt(minpoint).getState();
                bs.setType(m);
                bs.setRawData(data);

                al = new ArenaLayer(newsel, maxpoint.getBlockY(), type, bs, null);
                break;
            case MIXED_CLAY:
            case MIXED_WOOL:
            case MIXED_GLASS:
            case RANDOM_CLAY:
            case RANDOM_WOOL:
            case RANDOM_GLASS:
                al = new ArenaLayer(newsel, maxpoint.getBlockY(), type, null, null);
                break;
            case MIXED_FROM:
            case RANDOM_FROM:
                if (args.length != 2) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.MORE_ARGS_EXPECTED, p);
                    return;
                }
                ArrayList<BlockState> states = new ArrayList<>();
                BlockState temp = null;
                // Every comma-separated entry must name a valid material, or the whole command
                // aborts. The data suffix works as in FILLED.
                for (String s : args[1].split(",")) {
                    temp = minpoint.getWorld().getBlockAt(minpoint).getState();
                    String[] split2 = s.split(":");
                    Material tempm;
                    try {
                        tempm = Material.getMaterial(Integer.parseInt(split2[0]));
                    } catch (Exception e) {
                        tempm = Material.getMaterial(split2[0]);
                    }
                    if (tempm == null) {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                        return;
                    }
                    temp.setType(tempm);
                    if (split2.length == 2) {
                        try {
                            temp.setRawData(Byte.parseByte(split2[1]));
                        } catch (Exception e) {
                        }
                    }
                    states.add(temp);
                }
                // The list is empty only when the argument contains nothing but commas, for
                // example ",,", since split then returns no parts.
                if (states.isEmpty()) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
                al = new ArenaLayer(newsel, maxpoint.getBlockY(), type, states, null);
                break;
            default:
                return;
        }
        // Layers are keyed by their Y value. The in-memory content is reset before the layer data
        // is written to disk.
        a.getContent().put(al.getY(), al);
        a.resetArenaContent();
        ArenaContentIO.writeArenaContent(plugin, a);
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.LAYER_ADDED, p);
    }

    /**
     * Changes a layer
     *
     * @param plugin the plugin instance
     * @param p the player who executed the command
     * @param a the arena
     * @param y the y value of the new layer
     * @param args the arguments passed by the command
     */
    public static void changeLayer(BCSpleefPlugin plugin, Player p, Arena a, int y, String... args) {
        LAYER_TYPE type;
        try {
            // A missing args[0] raises ArrayIndexOutOfBoundsException. The catch turns it into an
            // invalid layer type message as well.
            type = LAYER_TYPE.valueOf(args[0].toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_LAYER_TYPE, p);
            return;
        }

        if (!a.getContent().containsKey(y)) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_LAYER_FOUND, p);
            return;
        }
        ArenaLayer newal, al = a.getContent().get(y);

        // Choosing the current type again is refused, except for FILLED, MIXED_FROM and
        // RANDOM_FROM. Those types can be re-applied with a different material list.
        if (type == al.getType() && type != LAYER_TYPE.FILLED && type != LAYER_TYPE.MIXED_FROM && type != LAYER_TYPE.RANDOM_FROM) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.LAYER_ALREADY_THIS_TYPE, p);
            return;
        }
        switch (type) {
            case BLOCKS:
                // Converting back to BLOCKS requires that Arena.findLayers sees exactly one layer
                // in the existing selection. Otherwise the layer stays unchanged.
                CuboidSelection[] found = Arena.findLayers(al.getSelection());
                if (found.length != 1) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_LAYER_FOUND, p);
                    return;
                }
                // Every branch carries the old layer's mask over to the new layer.
                newal = new ArenaLayer(al.getSelection(), al.getY(), al.getMask());
                newal.updateMask();
                break;
            case FILLED:
                if (args.length != 2) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.MORE_ARGS_EXPECTED, p);
                    return;
                }
                String[] split = args[1].split(":");
                Material m;
                byte data = 0;
                try {
                    m = Material.getMaterial(Integer.parseInt(split[0]));
                } catch (Exception e) {
                    m = Material.getMaterial(split[0]);
                }
                if (m == null) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
                if (split.length == 2) {
                    try {
                        data = Byte.parseByte(split[1]);
                    } catch (Exception e) {
                    }
                }
                BlockState bs = al.getSelection().getMinimumPoint().getBlock().getState();
                bs.setType(m);
                bs.setRawData(data);
                newal = new ArenaLayer(al.getSelection(), al.getY(), type, bs, al.getMask());
                break;
            case MIXED_CLAY:
            case MIXED_WOOL:
            case MIXED_GLASS:
            case RANDOM_CLAY:
            case RANDOM_WOOL:
            case RANDOM_GLASS:
                newal = new ArenaLayer(al.getSelection(), al.getY(), type, null, al.getMask());
                break;
            case MIXED_FROM:
            case RANDOM_FROM:
                if (args.length != 2) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.MORE_ARGS_EXPECTED, p);
                    return;
                }
                ArrayList<BlockState> states = new ArrayList<>();
                BlockState temp = null;
                for (String s : args[1].split(",")) {
                    temp = al.getSelection().getMinimumPoint().getBlock().getState();
                    String[] split2 = s.split(":");
                    Material tempm;
                    try {
                        tempm = Material.getMaterial(Integer.parseInt(split2[0]));
                    } catch (Exception e) {
                        tempm = Material.getMaterial(split2[0]);
                    }
                    if (tempm == null) {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                        return;
                    }
                    temp.setType(tempm);
                    if (split2.length == 2) {
                        try {
                            temp.setRawData(Byte.parseByte(split2[1]));
                        } catch (Exception e) {
                        }
                    }
                    states.add(temp);
                }
                if (states.isEmpty()) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
                newal = new ArenaLayer(al.getSelection(), al.getY(), type, states, al.getMask());
                break;
            default:
                return;
        }

        a.getContent().remove(al.getY());
        a.getContent().put(al.getY(), newal);
        a.resetArenaContent();
        ArenaContentIO.writeArenaContent(plugin, a);
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.LAYER_CHANGED, p);
    }

    /**
     * Removes an {@link ArenaLayer}
     *
     * @param plugin the plugin instance
     * @param p the player who executed the command
     * @param a the arena
     * @param y the y value of the new layer
     */
    public static void removeLayer(BCSpleefPlugin plugin, Player p, Arena a, int y) {
        // The last layer stays: a new layer takes its bounds from the lowest existing one.
        if (a.getContent().containsKey(y) && a.getContent().size() > 1) {
            a.getContent().remove(y);
            ArenaContentIO.writeArenaContent(plugin, a);
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.LAYER_REMOVED, p);
        } else {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_LAYER_FOUND, p);
        }
    }

    /**
     * Gets the {@link Arena} for a name or ID
     *
     * @param plugin the plugin instance
     * @param nameOrId name or ID of the arena
     * @return the requested {@link Arena}
     */
    public static Arena getArena(BCSpleefPlugin plugin, String nameOrId) {
        for (Arena a : plugin.getArenas().values()) {
            // A numeric string matches either an arena's id or its name. The first arena found in
            // map iteration order wins. A digit string of more than nine digits is matched by name
            // only, so parseInt stays within the int range. Returns null when nothing matches.
            if ((nameOrId.matches("[0-9]{1,9}") && Integer.parseInt(nameOrId) == a.getId()) || a.getName().equals(nameOrId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Sends informations about the {@link Arena}
     *
     * @param plugin the plugin instance
     * @param cs the sender that executed the command
     * @param a the arena
     */
    public static void sendArenaInfo(BCSpleefPlugin plugin, CommandSender cs, Arena a) {
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getPrefix() + ChatColor.AQUA + " --- " + plugin.getMessageHandler().getTextValue(SpleefMessage.ARENA) + " #" + a.getId() + " ---");
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.NAME) + ": " + ChatColor.WHITE +  a.getName());
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.ACTIVATED) + ": " + ChatColor.WHITE + (a.isEnabled() ? plugin.getMessageHandler().getTextValue(SpleefMessage.S_YES) : plugin.getMessageHandler().getTextValue(SpleefMessage.S_NO)));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.MIN_PLAYERS) + ": " + ChatColor.WHITE + a.getFlags().get(FLAG.MIN_PLAYER));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.MAX_PLAYERS) + ": " + ChatColor.WHITE +  a.getFlags().get(FLAG.MAX_PLAYER));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.ANTICAMP_RADIUS) + ": " + ChatColor.WHITE + a.getFlags().get(FLAG.ANTI_CAMP_RADIUS));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.START_GAME_AUTOMATICALLY_AT) + ": " + ChatColor.WHITE +  a.getFlags().get(FLAG.AUTOSTART));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.VOTES_ALLOWED) + ": " + ChatColor.WHITE + (Boolean.parseBoolean(a.getFlags().get(FLAG.PLAYER_VOTE)) ? plugin.getMessageHandler().getTextValue(SpleefMessage.S_YES) : plugin.getMessageHandler().getTextValue(SpleefMessage.S_NO)));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.COUNTDOWN) + ": " + ChatColor.WHITE + a.getFlags().get(FLAG.COUNTDOWN));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.FEE) + ": " + ChatColor.WHITE + a.getFlags().get(FLAG.FEE));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.GAMEMODE_ROTATION) + ": " + ChatColor.WHITE + a.getFlags().get(FLAG.GAMEMODE_ROTATION));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.RUNNING_GAME) + ": " + ChatColor.WHITE + (a.getArenaGame() != null ? plugin.getMessageHandler().getTextValue(SpleefMessage.S_YES) : plugin.getMessageHandler().getTextValue(SpleefMessage.S_NO)));
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.LAYERS) + ": " + ChatColor.WHITE + a.getContent().size());
        for (ArenaLayer al : a.getContent().values()) {
            cs.sendMessage(ChatColor.GOLD + "   Y: " + al.getY() + ChatColor.WHITE + " (" + al.getType().toString() + ")");
        }
        cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.GAMEMODES) + ": ");
        for (String s : a.getGamemodes()) {
            cs.sendMessage(" - " + s);
        }
        //respawn loc
        if (a.getFlags().containsKey(FLAG.RESPAWN_LOC) && a.getFlags().get(FLAG.RESPAWN_LOC) != null) {
            // The location is parsed only when the flag is present, and it is shown as block
            // coordinates.
            Location respawnLoc = LocationConverter.getLocation(a.getFlags().get(FLAG.RESPAWN_LOC), plugin);
            cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.RESPAWN_LOCATION) + ": " + ChatColor.WHITE + "X: " + respawnLoc.getBlockX() + ", Y: " + respawnLoc.getBlockY() + ", Z: " + respawnLoc.getBlockZ());
        } else {
            cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.RESPAWN_LOCATION) + ": " + ChatColor.WHITE + plugin.getMessageHandler().getTextValue(SpleefMessage.NOT_SET));
        }
        //winner loc
        if (a.getFlags().containsKey(FLAG.WINNER_LOC) && a.getFlags().get(FLAG.WINNER_LOC) != null) {
            Location winnerLoc = LocationConverter.getLocation(a.getFlags().get(FLAG.WINNER_LOC), plugin);
            cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.WINNER_LOCATION) + ": " + ChatColor.WHITE + "X: " + winnerLoc.getBlockX() + ", Y: " + winnerLoc.getBlockY() + ", Z: " + winnerLoc.getBlockZ());
        } else {
            cs.sendMessage(ChatColor.GOLD + plugin.getMessageHandler().getTextValue(SpleefMessage.WINNER_LOCATION) + ": " + ChatColor.WHITE + plugin.getMessageHandler().getTextValue(SpleefMessage.NOT_SET));
        }

    }

    /**
     * Saves the {@link Arena} with the content
     *
     * @param plugin the plugin instance
     * @param cs the sender that executed the command
     * @param a the arena
     */
    public static void saveArena(BCSpleefPlugin plugin, CommandSender cs, Arena a) {
        // The content is refreshed from the world first, so the save reflects the current blocks.
        a.updateContent();
        try {
            plugin.getSpleefIO().save(a);
        } catch (BCYamlIOException ex) {
            Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
            return;
        }
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_SAVED, cs);
    }

    /**
     * Reloads one or all arenas from the config
     *
     * @param plugin the plugin instance
     * @param cs the sender that executed the command
     * @param args the arguments passed by the command
     */
    public static void reload(BCSpleefPlugin plugin, CommandSender cs, String[] args) {
        // Exactly one argument reloads that single arena, and any other count reloads all arenas.
        if (args.length == 1) {
            Arena a = getArena(plugin, args[0]);
            if (a == null) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_NOT_FOUND, cs);
            } else if (a.getArenaGame() != null) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_CURRENTLY_RUNNING, cs);
            } else {
                try {
                    // The old instance is disabled before the freshly loaded one replaces it in
                    // the map.
                    a.setEnabled(false);
                    Arena newA = (Arena) plugin.getSpleefIO().load(a.getId());
                    plugin.getArenas().put(a.getId(), newA);
                    // A loaded arena that is still marked as being in edit mode is switched back
                    // and saved.
                    if (newA.isEditmode()) {
                        newA.setEditmode(false);
                        plugin.getSpleefIO().save(newA);
                    }
                    newA.resetArenaContent();
                    plugin.tryUpdateArenaSignWalls();
                    plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_RELOADED, cs);
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                    return;
                }
            }
        } else {
            //reload all arenas
            for (Arena a : plugin.getArenas().values()) {
                // One running game anywhere aborts the full reload before anything has changed.
                if (a.getArenaGame() != null) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_CURRENTLY_RUNNING, cs);
                    return;
                }
            }
            for (Arena a : plugin.getArenas().values()) {
                a.setEnabled(false);
            }
            // The map is cleared before loading. If loading fails, the map stays empty or only
            // partly filled.
            plugin.getArenas().clear();
            try {
                for (Object an : plugin.getSpleefIO().loadAll()) {
                    plugin.getArenas().put(((Arena) an).getId(), (Arena) an);
                    ((Arena) an).resetArenaContent();
                }
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, cs);
                return;
            }
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENAS_RELOADED, cs);

        }
    }

    /**
     * Loads the mask editor of the {@link Arena}
     *
     * @param plugin the plugin instance
     * @param p the player that executed the command
     * @param a the arena to load the mask from
     */
    public static void editMask(BCSpleefPlugin plugin, Player p, Arena a) {
        // The arena is disabled and marked as in edit mode, and this is persisted before the
        // editor loads. If the save fails, the editor is not loaded, but both flags have already
        // changed in memory.
        a.setEnabled(false);
        a.setEditmode(true);

        try {
            plugin.getSpleefIO().save(a);
        } catch (BCYamlIOException ex) {
            Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, p);
            return;
        }

        a.loadMaskEditor();
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.MASKEDITOR_SUCCESSFULLY_LOADED, p);
    }

    /**
     * Saves the mask of the {@link Arena}
     *
     * @param plugin the plugin instance
     * @param p the player that executed the command
     * @param a the arena to save the mask to
     */
    public static void saveMask(BCSpleefPlugin plugin, Player p, Arena a) {
        if (!a.isEditmode()) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_IN_EDITMODE, p);
        } else {
            a.saveMask();
            a.closeMaskEditor();
            // If the mask left no layers, the arena is restored from its saved state.
            if (a.getContent().isEmpty()) {
                try {
                    a = (Arena) plugin.getSpleefIO().load(a.getId());
                    plugin.getArenas().put(a.getId(), a);
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, p);
                    return;
                }
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.RESTORED_ARENA_BECAUSE_NO_LAYER_WAS_FOUND, p);
            }
            a.setEditmode(false);
            //enable if previous set respawn
            if (a.getFlags().containsKey(FLAG.RESPAWN_LOC) && a.getFlags().get(FLAG.RESPAWN_LOC) != null) {
                // editMask disabled the arena. It is re-enabled only when a respawn location
                // exists.
                a.setEnabled(true);
            }
            try {
                plugin.getSpleefIO().save(a);
            } catch (BCYamlIOException ex) {
                Logger.getLogger(ArenaManager.class.getName()).log(Level.SEVERE, null, ex);
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, p);
                return;
            }
            a.resetArenaContent();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.MASK_SUCCESSFULLY_SAVED, p);
        }
    }

    /**
     * Find the {@link Arena} from a {@link Location}
     *
     * @param plugin the plugin instance
     * @param l the location
     * @return the arena
     */
    public static Arena findArenaByLocation(BCSpleefPlugin plugin, Location l) {
        // Returns the first arena in map iteration order that contains the location, or null if
        // none does.
        for (Arena a : plugin.getArenas().values()) {
            if (a.isInArena(l)) {
                return a;
            }
        }
        return null;
    }
    
    /**
     * Show the flag help text to the sender
     * @param plugin the plugin instance
     * @param cs  the sender that executed the command
     */
    public static void showFlagHelp(BCSpleefPlugin plugin, CommandSender cs){
        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.AVAILABLE_FLAGS, cs);
        cs.sendMessage(ChatColor.GOLD + "RESPAWN_LOC - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_RESPAWN_LOC));
        cs.sendMessage(ChatColor.GOLD + "WINNER_LOC - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_WINNER_LOC));
        cs.sendMessage(ChatColor.GOLD + "MIN_PLAYER - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_MIN_PLAYER));
        cs.sendMessage(ChatColor.GOLD + "MAX_PLAYER - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_MAX_PLAYER));
        cs.sendMessage(ChatColor.GOLD + "AUTOSTART - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_AUTOSTART));
        cs.sendMessage(ChatColor.GOLD + "ANTI_CAMP_RADIUS - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_ANTI_CAMP_RADIUS));
        cs.sendMessage(ChatColor.GOLD + "PLAYER_VOTE - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_PLAYER_VOTE));
        cs.sendMessage(ChatColor.GOLD + "GAMEMODE_ROTATION - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_GAMEMODE_ROTATION));
        cs.sendMessage(ChatColor.GOLD + "FEE - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_FEE));
        cs.sendMessage(ChatColor.GOLD + "COUNTDOWN - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_FLAG_COUNTDOWN));
    }
    
    /**
     * Show the layers help text to the sender
     * @param plugin the plugin instance
     * @param cs  the sender that executed the command
     */
    public static void showLayersHelp(BCSpleefPlugin plugin, CommandSender cs){
        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.AVAILABLE_LAYERTYPES, cs);
        cs.sendMessage(ChatColor.GOLD + "BLOCKS - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_BLOCKS));
        cs.sendMessage(ChatColor.GOLD + "FILLED <type> - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_FILLED));
        cs.sendMessage(ChatColor.GOLD + "MIXED_GLASS - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_MIXED_GLASS));
        cs.sendMessage(ChatColor.GOLD + "MIXED_WOOL - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_MIXED_WOOL));
        cs.sendMessage(ChatColor.GOLD + "MIXED_CLAY - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_MIXED_CLAY));
        cs.sendMessage(ChatColor.GOLD + "MIXED_FROM type1,type2,... - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_MIXED_FROM));
        cs.sendMessage(ChatColor.GOLD + "RANDOM_GLASS - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_RANDOM_GLASS));
        cs.sendMessage(ChatColor.GOLD + "RANDOM_WOOL - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_RANDOM_WOOL));
        cs.sendMessage(ChatColor.GOLD + "RANDOM_CLAY - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_RANDOM_CLAY));
        cs.sendMessage(ChatColor.GOLD + "RANDOM_FROM type1,type2,... - " + ChatColor.AQUA + plugin.getMessageHandler().getTextValue(SpleefMessage.DESC_LAYERTYPE_RANDOM_FROM));
    }
    
    public enum ARENAINTERACTION {

        CREATE_LAYER, REMOVE_LAYER, CHANGE_LAYER;
    }

}
