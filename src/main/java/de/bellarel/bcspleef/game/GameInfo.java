/*
 * Stores one game's outcome through the core YAML class IO, under root "Games" in file "games".
 * Saved fields are the arena id, the top three places, the player who started the game, the stop
 * reason and the player count. The Arena is transient: the constructors and onGameInfoLoad look it
 * up in the plugin's arena map by arenaId. A new record starts with id -1 until setId assigns one,
 * while loaded records get an IO-generated id.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bccore.io.BCPluginReference;
import de.bellarel.bccore.io.yaml.clazz.BCYamlClass;
import de.bellarel.bccore.io.yaml.clazz.BCYamlKey;
import de.bellarel.bccore.io.yaml.clazz.event.BCEventHandler;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlLoadEvent;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;

import org.bukkit.OfflinePlayer;

/**
 * Informationen zu einem Spiel
 */
@BCYamlClass(filename = "games", root = "Games", version = 1)
public class GameInfo {

    /**
     * Die Arena, auf der das Spiel stattfand
     */
    protected transient Arena arena;

    /**
     * Die ID der Arena
     */
    private int arenaId;

    /**
     * Filled in by the YAML IO; -1 marks a record not yet given an id.
     */
    @BCYamlKey(generated = true)
    protected int id;

    /**
     * Erster Spieler
     */
    protected OfflinePlayer place1;

    /**
     * Zweiter Spieler
     */
    protected OfflinePlayer place2;

    /**
     * Dritter Spieler
     */
    protected OfflinePlayer place3;

    /**
     * Der Spieler, der das Spiel startete
     */
    protected OfflinePlayer startPlayer;

    /**
     * Der Grund, warum das Spiel stoppte
     */
    protected String stopReason;

    /**
     * Anzahl der Spieler, die an dem Spiel teilnahmen
     */
    private int players;

    /**
     * Injected by the IO on load; the constructors set it directly.
     */
    @BCPluginReference
    protected BCSpleefPlugin plugin;

    /**
     * Used by the IO when loading, with the fields filled in afterwards and the arena resolved in
     * onGameInfoLoad.
     */
    public GameInfo() {
        players = 0;
    }

    /**
     * Erstellt neue Informationen zu einem Spiel in der angegebenen Arena. Die ID ist noch nicht vergeben (-1).
     *
     * @param arena die Arena des Spiels
     * @param plugin das Plugin
     */
    public GameInfo(Arena arena, BCSpleefPlugin plugin) {
        this.arena = arena;
        this.arenaId = arena.getId();
        this.plugin = plugin;
        this.id = -1;
        players = 0;
    }

    public GameInfo(int id, int arenaId, OfflinePlayer place1, OfflinePlayer place2, OfflinePlayer place3, OfflinePlayer startPlayer, String stopReason, int players, BCSpleefPlugin plugin) {
        // An arena id missing from the map, for example an arena removed since, leaves arena null
        // while arenaId is still stored.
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
        this.players = players;
    }

    @BCEventHandler
    public void onGameInfoLoad(BCYamlLoadEvent e) {
        // Restores the transient arena after a load, using the same lookup as the full
        // constructor.
        if (plugin.getArenas().containsKey(this.getArenaId())) {
            this.arena = plugin.getArenas().get(this.getArenaId());
        }
    }

    public GameInfo copy() {
        // Looks the arena up again from arenaId and shares the same player and plugin references.
        // If the arena has been removed since, the copy's arena is null.
        return new GameInfo(id, arenaId, place1, place2, place3, startPlayer, stopReason, getPlayerCount(), plugin);
    }

    public int getId() {
        return id;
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
