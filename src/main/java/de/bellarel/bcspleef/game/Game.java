/*
 * Persistent record of one game, stored by the BCYaml mapping in the games file: arena id, the
 * three places, the starter, stop reason, mode and player count. The arena object itself is not
 * saved. It is looked up by id in the plugin's arena map, in the full constructor and after each
 * load, and stays null if that id is unknown. Entries from version 1 get the classic mode when
 * upgraded.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bccore.io.BCPluginReference;
import de.bellarel.bccore.io.yaml.clazz.BCYamlClass;
import de.bellarel.bccore.io.yaml.clazz.BCYamlKey;
import de.bellarel.bccore.io.yaml.clazz.event.BCEventHandler;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlLoadEvent;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlUpgradeEvent;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;

import org.bukkit.OfflinePlayer;

/**
 * stores information about a game in the games file
 *
 */
@BCYamlClass(filename = "games", root = "Games", version = 2)
public class Game {

    /**
     * Not persisted; rebuilt from arenaId when the game is constructed or loaded.
     */
    protected transient Arena arena;
    private int arenaId;
    /**
     * Filled in by the YAML layer as a generated key; a game created from an arena holds -1 until
     * setId assigns a real id.
     */
    @BCYamlKey(generated = true)
    protected int id;
    protected OfflinePlayer place1;
    protected OfflinePlayer place2;
    protected OfflinePlayer place3;
    protected OfflinePlayer startPlayer;
    protected String stopReason;
    protected String mode;
    /**
     * No setter exists; the arena constructor leaves it at 0, and only the full constructor sets
     * another count.
     */
    private int players;
    @BCPluginReference
    protected BCSpleefPlugin plugin;

    /**
     * Leaves the arena null until onGameLoad resolves it from arenaId.
     */
    public Game() {
        this.players = 0;
    }

    public Game(Arena arena, BCSpleefPlugin plugin) {
        this.arena = arena;
        this.arenaId = arena.getId();
        this.plugin = plugin;
        this.id = -1;
        this.players = 0;
    }

    public Game(int id,
            int arenaId,
            OfflinePlayer place1,
            OfflinePlayer place2,
            OfflinePlayer place3,
            OfflinePlayer startPlayer,
            String stopReason,
            String gamemode,
            int playercount,
            BCSpleefPlugin plugin) {
        // An unknown arena id leaves arena null, while arenaId is still kept.
        if (plugin.getArenas().containsKey(arenaId)) {
            this.arena = plugin.getArenas().get(arenaId);
        }
        this.arenaId = arenaId;
        this.id = id;
        this.place1 = place1;
        this.place2 = place2;
        this.place3 = place3;
        this.startPlayer = startPlayer;
        this.stopReason = stopReason;
        this.plugin = plugin;
        this.players = playercount;
        this.mode = gamemode;
    }

    @BCEventHandler
    public void onGameLoad(BCYamlLoadEvent e) {
        if (plugin.getArenas().containsKey(getArenaId())) {
            this.arena = plugin.getArenas().get(getArenaId());
        }
    }

    @BCEventHandler
    public void onGameDataUpdate(BCYamlUpgradeEvent e) {
        // Entries written under version 1 have no mode, so they are marked as classic.
        if (e.getFrom() == 1) {
            e.getMySection().set("mode", "classic");
        }
    }

    /**
     * The copy holds the same player and plugin references and looks the arena up again by id
     * instead of reusing this.arena.
     */
    public Game copy() {
        return new Game(this.id, this.arenaId, this.place1, this.place2, this.place3, this.startPlayer, this.stopReason,
                this.getMode(), this.getPlayerCount(), this.plugin);
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public OfflinePlayer getPlace1() {
        return place1;
    }

    public void setPlace1(OfflinePlayer place1) {
        this.place1 = place1;
    }

    public OfflinePlayer getPlace2() {
        return place2;
    }

    public void setPlace2(OfflinePlayer place2) {
        this.place2 = place2;
    }

    public OfflinePlayer getPlace3() {
        return place3;
    }

    public void setPlace3(OfflinePlayer place3) {
        this.place3 = place3;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }

    public OfflinePlayer getStartPlayer() {
        return startPlayer;
    }

    public void setStartPlayer(OfflinePlayer startPlayer) {
        this.startPlayer = startPlayer;
    }

    public Arena getArena() {
        return arena;
    }

    public int getPlayerCount() {
        return players;
    }

    public int getArenaId() {
        return arenaId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
