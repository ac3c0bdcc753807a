/*
 * Runs one spleef round in an arena. The constructor registers the game with the plugin and the
 * arena. addPlayer saves each player's game mode, inventory, armor, health and food, then resets
 * them, and removePlayer restores them. startGame checks the minimum-player flag, charges the fee
 * and hands control to the mode's onGameStart hook, while stopGame removes every player, resets
 * the arena, saves stats and deregisters after a delay. Subclasses supply the mode behaviour
 * through the abstract hooks called around these steps. The players, leftPlayers and knockouts
 * collections are shared with subclasses and feed the sidebar scoreboard.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bccore.utils.LocationConverter;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.game.modes.BowGame;
import de.bellarel.bcspleef.game.modes.ClassicGame;
import de.bellarel.bcspleef.game.modes.PowerGame;
import de.bellarel.bcspleef.game.modes.SpleggGame;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public abstract class RunningGame extends Game {

    /**
     * Maps each lowercase mode key to the subclass that implements it; the map is public and
     * mutable and is filled once in the static block below.
     */
    public static final Map<String, Class<? extends RunningGame>> MODES = new HashMap<>();

    static {
        MODES.put("classic", ClassicGame.class);
        MODES.put("powerspleef", PowerGame.class);
        MODES.put("splegg", SpleggGame.class);
        MODES.put("bowspleef", BowGame.class);
    }

    //only for running game
    private final Set<OfflinePlayer> votes;
    /**
     * Like the other per-player maps, this is filled in addPlayer and emptied for that player in
     * removePlayer, so an entry exists only while the player is in the game.
     */
    private final Map<OfflinePlayer, ItemStack[]> inventorys;
    private final Map<OfflinePlayer, GameMode> gamemodes;
    private final Map<OfflinePlayer, ItemStack[]> armors;
    private final Map<OfflinePlayer, Double> healths;
    private final Map<OfflinePlayer, Integer> foodLevels;
    /**
     * Holds players removed while the game was running, in removal order; they stay on the
     * scoreboard in gray and still count in getPlayerCount.
     */
    protected final List<OfflinePlayer> leftPlayers;
    protected final List<Player> players;
    /**
     * Key is the player who knocked others out, value is the list of players they knocked out;
     * stopGame turns each pair into a Knockout with the key as winner.
     */
    protected final Map<OfflinePlayer, List<OfflinePlayer>> knockouts;
    protected boolean running;
    protected boolean starting;
    protected CountDownTask startTask;

    /**
     * Creates an instance of RunningGame
     *
     * @param arena  arena, that runs the game
     * @param plugin BCSpleefPlugin instance
     */
    public RunningGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
        this.id = -1;
        this.running = false;
        this.players = new ArrayList<>();
        this.inventorys = new HashMap<>();
        this.armors = new HashMap<>();
        this.healths = new HashMap<>();
        this.foodLevels = new HashMap<>();
        this.leftPlayers = new ArrayList<>();
        this.gamemodes = new HashMap<>();
        this.votes = new HashSet<>();
        this.startTask = null;
        this.knockouts = new HashMap<>();

        // Registration happens on construction, so a new game is listed by the plugin and held by
        // the arena before anyone joins; kickPlayer, stopGame or stopGameInstant take it out
        // again.
        plugin.getGames().add(this);
        arena.setArenaGame(this);
    }

    /**
     * Start the game, if enough players have joined
     *
     * @param starter
     * @return success
     */
    public synchronized boolean startGame(Player starter) {
        if (this.running) {
            return false;
        }
        // The flag is parsed on every call. With 1 player and a minimum of 2 the start fails, and
        // votes are cleared so players must vote again.
        if (players.size() < Integer.parseInt(arena.getFlags().get(Arena.FLAG.MIN_PLAYER))) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_ENOUGH_PLAYERS, new ArrayList<>(players));
            this.votes.clear();
            return false;
        }

        // The fee is taken only when an economy is present and the flag is not the string "0";
        // every player is charged the parsed amount, with no balance check here.
        if (plugin.getVaultEconomy() != null && !arena.getFlags().get(Arena.FLAG.FEE).equals("0")) {
            for (OfflinePlayer p : players) {
                plugin.getVaultEconomy().withdrawPlayer(p, Integer.parseInt(arena.getFlags().get(Arena.FLAG.FEE)));
            }
        }
        setStartPlayer(starter);
        // running is set before onGameStart so the mode's start hook already sees a running game.
        this.running = true;
        this.startTask = null;
        this.onGameStart();
        return true;
    }

    /**
     * Stop the game
     */
    public void stopGame(String reason) {
        this.onGameStop();
        // running goes false before players are removed, so removePlayer neither adds them to
        // leftPlayers nor pays placement prizes during a stop.
        this.running = false;
        // Iterates backwards because removePlayer removes from players; a forward loop would skip
        // entries. The player equal to getPlace1 gets the winner teleport.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (plugin.getConfig().getBoolean("enable_effects")) {
                players.get(i).playSound(players.get(i).getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
            }
            this.removePlayer(players.get(i), players.get(i).equals(getPlace1()));
        }
        this.setStopReason(reason);

        arena.resetArenaContent();

        // Deregistration happens after a delay of 50 ticks, and it is the step that frees the
        // arena for a new game, unless the arena holds another game by then.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

            @Override
            public void run() {
                //Set the stopping game to stopped
                running = false;
                plugin.getGames().remove(RunningGame.this);
                if (arena.getArenaGame() == RunningGame.this) {
                    arena.setArenaGame(null);
                }
                plugin.tryUpdateArenaSignWalls();
            }
        }, 50);
        // The stats task saves the game, then one Knockout per knocker and victim pair; if A
        // knocked out B and C, two records with winner A are saved. It reads the knockouts map
        // when the task runs.
        plugin.runStatsTask(new Runnable() {
            @Override
            public void run() {
                plugin.getStatsManager().saveGame(RunningGame.this);
                for (OfflinePlayer p : knockouts.keySet()) {
                    for (OfflinePlayer v : knockouts.get(p)) {
                        plugin.getStatsManager().saveKnockout(new Knockout(v, p, id));
                    }
                }
            }
        });
    }

    /**
     * Stop the game immediately, without resetting the arena or saving stats
     *
     * @param reason
     */
    public void stopGameInstant(String reason) {
        // Same removal as stopGame, but without arena reset or stats, and the game is dropped from
        // the plugin and arena at once, not after a delay.
        this.onGameStop();
        this.running = false;
        for (int i = players.size() - 1; i >= 0; i--) {
            if (plugin.getConfig().getBoolean("enable_effects")) {
                players.get(i).playSound(players.get(i).getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
            }
            this.removePlayer(players.get(i), players.get(i).equals(getPlace1()));
        }
        this.setStopReason(reason);
        plugin.getGames().remove(this);
        arena.setArenaGame(null);
    }

    public static SpleefMessage getGamemodeName(String gamemode) {
        // Builds the enum constant name, so "splegg" gives GAMEMODE_NAME_SPLEGG; valueOf throws
        // IllegalArgumentException for a mode with no matching constant.
        return SpleefMessage.valueOf("GAMEMODE_NAME_" + gamemode.toUpperCase(Locale.ROOT));
    }

    /**
     * Add a player to the game
     *
     * @param p player
     */
    public void addPlayer(final Player p) {
        try {
            // The player joins the list and onPlayerAdd runs before any state is saved; if a later
            // step throws, the stack trace is printed and the player gets an error message, but
            // whatever was added up to that point stays.
            this.players.add(p);
            this.onPlayerAdd(p);
            gamemodes.put(p, p.getGameMode());
            if (!p.getGameMode().equals(GameMode.SURVIVAL)) {
                p.setGameMode(GameMode.SURVIVAL);
            }
            inventorys.put(p, p.getInventory().getContents());
            healths.put(p, p.getHealth());
            foodLevels.put(p, p.getFoodLevel());
            armors.put(p, p.getInventory().getArmorContents());
            p.getInventory().clear();
            // Armor is replaced with four empty slots after the old armor array was stored.
            p.getInventory().setArmorContents(new ItemStack[4]);
            p.setFoodLevel(20);
            p.setHealth(p.getMaxHealth());
            this.updateScoreboard();
            p.updateInventory();
            if (plugin.getConfig().getBoolean("enable_effects")) {
                p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 1);
            }
            plugin.tryUpdateArenaSignWalls();
            plugin.runAchievementTask(new Runnable() {
                @Override
                public void run() {

                    plugin.getAchievementManager().unlock(SpleefAchievement.FIRST_GAME, p);
                }
            });
            onPlayerAddDone(p);
        } catch (Exception ex) {
            ex.printStackTrace();
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNEXPECTED_ERROR, p);
        }
    }

    /**
     * Test if player is still in Game
     *
     * @param p Player
     * @return result
     */
    public boolean hasPlayer(Player p) {
        return this.players.contains(p);
    }

    public void updateScoreboard() {
        // A fresh scoreboard is built on every call and given only to current players; players who
        // left get a blank board in removePlayer instead.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = board.registerNewObjective("test", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.setDisplayName("Spleef - " + plugin.getMessageHandler().getTextValue(SpleefMessage.KNOCKOUTS));

        Map<OfflinePlayer, ChatColor> scoreboardPlayers = new HashMap<>();
        //add players with green color
        for (Player p : players) {
            scoreboardPlayers.put(p, ChatColor.GREEN);
        }
        //add already left players with gray color
        for (OfflinePlayer key : leftPlayers) {
            // Left players are put in after current ones, so a player found in both lists shows in
            // gray.
            scoreboardPlayers.put(key, ChatColor.GRAY);
        }

        for (OfflinePlayer key : scoreboardPlayers.keySet()) {
            String displaykey = key.getName();
            // Names are cut to 14 characters because the color prefix adds two more, keeping each
            // entry at 16 characters at most.
            if (displaykey.length() > 14) {
                displaykey = displaykey.substring(0, 14);
            }

            objective.getScoreboard().resetScores(ChatColor.GRAY + displaykey);
            objective.getScoreboard().resetScores(ChatColor.GREEN + displaykey);
            Score score = objective.getScore(scoreboardPlayers.get(key) + displaykey);
            // The score is the number of players this player knocked out, or 0 when the player has
            // no entry.
            score.setScore(knockouts.containsKey(key) ? knockouts.get(key).size() : 0);
        }

        for (Player p : players) {
            p.setScoreboard(board);
        }
    }

    /**
     * Kick a player from the running game
     *
     * @param p
     * @param reason
     */
    public void kickPlayer(Player p, SpleefMessage reason) {
        // The message goes to every player, the kicked one included, because it is sent before
        // removal.
        plugin.getMessageHandler().sendInfoMsg(reason, new ArrayList<>(players), p.getName());
        this.removePlayer(p, false);
        p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
        // A game that has not started and has no players left is dropped from the arena and the
        // plugin at once, freeing the arena.
        if (!this.isRunning() && this.getPlayers().isEmpty()) {
            this.getArena().setArenaGame(null);
            plugin.getGames().remove(this);
        }
        plugin.tryUpdateArenaSignWalls();
    }

    /**
     * Remove a player from the running game
     *
     * @param p
     * @param winner
     */
    public void removePlayer(Player p, boolean winner) {
        this.onPlayerLeave(p);
        p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        // Requires that the player joined through addPlayer; otherwise the saved food and health
        // lookups return null and unboxing throws NullPointerException.
        p.setFoodLevel(foodLevels.get(p));
        p.setHealth(healths.get(p));
        p.getInventory().setContents(inventorys.get(p));
        p.getInventory().setArmorContents(armors.get(p));
        p.setGameMode(gamemodes.get(p));
        armors.remove(p);
        healths.remove(p);
        foodLevels.remove(p);
        inventorys.remove(p);
        gamemodes.remove(p);
        votes.remove(p);
        // The winner location is used only when the flag exists and is non-null; everyone else,
        // and a winner without that flag, goes to the respawn location.
        if (winner && arena.getFlags().containsKey(Arena.FLAG.WINNER_LOC) && arena.getFlags().get(Arena.FLAG.WINNER_LOC) != null) {
            p.teleport(LocationConverter.getLocation(arena.getFlags().get(Arena.FLAG.WINNER_LOC), plugin));
        } else {
            p.teleport(LocationConverter.getLocation(arena.getFlags().get(Arena.FLAG.RESPAWN_LOC), plugin));
        }
        // The player is removed before prizes are paid, so players.size() + 1 is the place
        // reached; with 4 players, the first to leave leaves 3 and takes place 4.
        players.remove(p);
        if (this.isRunning()) {
            leftPlayers.add(p);
            //GIVE PRIZE
            if (plugin.getVaultEconomy() != null) {
                if (this.arena.getPrizes().containsKey(players.size() + 1)) {
                    this.plugin.getVaultEconomy().depositPlayer(p, this.arena.getPrizes().get(players.size() + 1));
                    this.plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PRIZE_GET, p, "" + (players.size() + 1),
                            plugin.getVaultEconomy().format(this.arena.getPrizes().get(players.size() + 1)));
                }
            }
        }
        // onPlayerLeave runs before the state is restored and onPlayerLeft after restore, teleport
        // and prize, so subclasses can act at either point.
        this.onPlayerLeft(p);
        this.updateScoreboard();
    }

    public abstract boolean onSpleefBlockDestroy(Player p, Block b, int key);

    public abstract void onPlayerFallout(Player p);

    public abstract void onPlayerLeft(Player leaver);

    public abstract void onPlayerLeave(Player leaver);

    public abstract void onPlayerAdd(Player p);

    public abstract void onPlayerAddDone(Player p);

    public abstract void onGameStart();

    public abstract void onGameStop();

    @Override
    public abstract String getMode();

    @Override
    public int getPlayerCount() {
        // Counts current and left players, so the number of participants stays the same as players
        // drop out during a running game.
        return players.size() + leftPlayers.size();
    }

    public boolean isRunning() {
        return running;
    }

    public List<Player> getPlayers() {
        return this.players;
    }

    public BCSpleefPlugin getPlugin() {
        return plugin;
    }

    public boolean isStarting() {
        return this.starting;
    }

    public void setStarting(boolean isStarting) {
        this.starting = isStarting;
    }

    public List<OfflinePlayer> getLeftPlayers() {
        return leftPlayers;
    }

    /**
     * These getters return the live collections, so changes made by callers affect this game
     * directly.
     */
    public Map<OfflinePlayer, List<OfflinePlayer>> getKnockouts() {
        return knockouts;
    }

    public Map<OfflinePlayer, ItemStack[]> getInventorys() {
        return inventorys;
    }

    public Map<OfflinePlayer, ItemStack[]> getArmors() {
        return armors;
    }

    public Set<OfflinePlayer> getVotes() {
        return votes;
    }

    public CountDownTask getStartTask() {
        return startTask;
    }

    public void setStartTask(CountDownTask startTask) {
        this.startTask = startTask;
    }
}
