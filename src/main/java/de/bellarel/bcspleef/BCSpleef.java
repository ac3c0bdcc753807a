/*
 * Starts and stops the Spleef plugin and holds the state the rest of the plugin reads through its
 * getters. onEnable checks the core library version and sets up config and arena YAML IO. It then
 * picks stats and achievement storage (a database built on an async thread, or YAML files),
 * chooses a command executor to match which managers exist, registers listeners and loads the
 * arenas keyed by id. Block changes are queued in waitingBlockActions and drained a bounded number
 * per tick by the inner BlockActionTask. Because a cancelled Bukkit runnable cannot be scheduled
 * again, restarting it means creating a fresh instance. onDisable stops every running game.
 */
package de.bellarel.bcspleef;

import de.bellarel.bccore.BCCorePlugin;
import de.bellarel.bccore.achievement.BCAchievementManager;
import de.bellarel.bccore.achievement.BCAchievementMySQLDatabaseManager;
import de.bellarel.bccore.achievement.BCAchievementYamlManager;
import de.bellarel.bccore.io.yaml.DefaultBCYamlIO;
import de.bellarel.bccore.io.yaml.clazz.BCYamlClassIO;
import de.bellarel.bccore.io.yaml.clazz.BCYamlIOException;
import de.bellarel.bccore.message.BCMessageHandler;
import de.bellarel.bccore.utils.AbstractBlockAction;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.command.AchievementCommand;
import de.bellarel.bcspleef.command.SpleefCommand;
import de.bellarel.bcspleef.command.SpleefCommandExecutor;
import de.bellarel.bcspleef.command.StatsCommand;
import de.bellarel.bcspleef.game.Game;
import de.bellarel.bcspleef.listener.RespawnListener;
import de.bellarel.bcspleef.listener.SpleefListener;
import de.bellarel.bcspleef.signwalls.SignWallManager;
import de.bellarel.bcspleef.stats.SpleefAchievement;
import de.bellarel.bcspleef.stats.SpleefStatsDatabaseManager;
import de.bellarel.bcspleef.stats.SpleefStatsManager;
import de.bellarel.bcspleef.stats.SpleefStatsYamlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class BCSpleef extends BCCorePlugin {

    /**
     * Logger
     */
    private final static Logger logger = Logger.getLogger("Minecraft");

    /**
     * SignWall-Manager
     */
    private SignWallManager swManager;

    /**
     * Chat-Prefix
     */
    public final static String PREFIX = "[Spleef] ";

    /**
     * Minimale bccore-Version
     */
    private final static API_VERSION MIN_CORE_VERSION = API_VERSION._4;

    /**
     * Arenen (ID + Arena)
     */
    private TreeMap<Integer, Arena> arenas;

    /**
     * Spiele
     */
    private ArrayList<Game> games;

    /**
     * SpleefListener
     */
    private SpleefListener spleefListener;

    /**
     * RespawnListener
     */
    private RespawnListener respawnListener;

    /**
     * Achievementmanager (set from the database thread, read on the server thread)
     */
    private volatile BCAchievementManager achievementManager;

    /**
     * Statsmanager (set from the database thread, read on the server thread)
     */
    private volatile SpleefStatsManager statsManager;

    /**
     * Material für die temporäre Ansicht
     */
    private Material maskMaterial;

    /**
     * Interaktionen zwischen Spieler, Blocks und Arenen
     */
    private HashMap<String, Object[]> interactions;

    /**
     * Warteschlange für blockaction
     */
    private Queue<AbstractBlockAction> waitingBlockActions;

    /**
     * Schedulertask für die blockaction
     */
    private BlockActionTask blockActionTask;

    /**
     * IO für Arenen
     */
    private BCYamlClassIO spleefIO;

    @Override
    public void onEnable() {

        // If the core rejects the version, the plugin disables itself and returns before any later
        // field is set. That is why onDisable checks games for null.
        if (!initCore("BellaRel Spleef", new BCMessageHandler(this, getConfig().getString("language"), PREFIX,
                ChatColor.GOLD, ChatColor.AQUA, ChatColor.GREEN, ChatColor.RED, ChatColor.AQUA, 2), MIN_CORE_VERSION)) {
            logger.log(Level.INFO, PREFIX + "Error: Could not load plugin. A newer version of bcCore is needed. (at least {0})", MIN_CORE_VERSION.toString());
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        this.setFullConfig(new DefaultBCYamlIO(this, "config", 2));

        try {
            this.spleefIO = BCYamlClassIO.getNewInstance(this, Arena.class);
        } catch (BCYamlIOException ex) {
            logger.log(Level.INFO, PREFIX + "Could not create IO - disabling plugin.");
            ex.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        spleefListener = new SpleefListener(this);
        respawnListener = new RespawnListener();

        // A missing key or an unknown material name makes valueOf throw, and the mask then falls
        // back to ENDER_STONE.
        try {
            this.maskMaterial = Material.valueOf(getConfig().getString("mask_material"));
        } catch (Exception e) {
            this.maskMaterial = Material.ENDER_STONE;
        }

        if (getConfig().getBoolean("enable_statistics", true)) {
            boolean use_database = getConfig().getBoolean("use_database", true);
            // Even with use_database true, a missing SQLibrary plugin forces the YAML branch.
            if (getServer().getPluginManager().getPlugin("SQLibrary") == null) {
                use_database = false;
                logger.log(Level.INFO, PREFIX + "SQLibrary plugin not found - disabling database connection and using YAML files instead.");
            }

            if (use_database) {
                // The managers are assigned on another thread after onEnable has moved on. The
                // executor choice below sees only what was set by then, so once they are set the
                // command set is chosen again on the server thread.
                getServer().getScheduler().runTaskAsynchronously(this, (Runnable) () -> {
                    try {
                        statsManager = new SpleefStatsDatabaseManager(BCSpleef.this);
                        if (getConfig().getBoolean("enable_achievements", true)) {
                            achievementManager = new BCAchievementMySQLDatabaseManager(BCSpleef.this, SpleefAchievement.values(), getConfig().getString("prefix"), getConfig().getString("database"), getConfig().getString("username"), getConfig().getString("password"), getConfig().getString("host"), getConfig().getInt("port"));
                        }
                    } catch (Exception e) {
                        logger.log(Level.INFO, PREFIX + "Failed to establish database connection - disabling it and using YAML files instead. Error was: {0}", e.getMessage());
                        // Rebuilds both managers from YAML, replacing a stats manager the database
                        // branch may already have built. If YAML creation fails too, the fields
                        // keep whatever they held.
                        try {
                            statsManager = new SpleefStatsYamlManager(BCSpleef.this);
                            if (getConfig().getBoolean("enable_achievements", true)) {
                                achievementManager = new BCAchievementYamlManager(BCSpleef.this, SpleefAchievement.values(), "achievements");
                            }
                        } catch (BCYamlIOException ex) {
                            Logger.getLogger(BCSpleef.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // Hops back to the server thread before touching the command executor. If
                    // statsManager stayed null, no new executor is set and the basic one from
                    // onEnable stays. For example, a working database with achievements enabled
                    // sets both managers, so the full three-part executor is installed.
                    getServer().getScheduler().runTask(BCSpleef.this, () -> {
                        if (statsManager != null && achievementManager == null) {
                            setCommandExecutor(new SpleefCommandExecutor(BCSpleef.this, SpleefCommand.values(), StatsCommand.values()));
                        } else if (statsManager != null) {
                            setCommandExecutor(new SpleefCommandExecutor(BCSpleef.this, SpleefCommand.values(), StatsCommand.values(), AchievementCommand.values()));
                        }
                    });
                });
            } else {
                try {
                    statsManager = new SpleefStatsYamlManager(this);
                    if (getConfig().getBoolean("enable_achievements", true)) {
                        achievementManager = new BCAchievementYamlManager(this, SpleefAchievement.values(), "achievements");
                    }
                } catch (BCYamlIOException ex) {
                    Logger.getLogger(BCSpleef.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // On the async path the managers are usually still null here, so the basic executor is set
        // first and replaced later. On the YAML path the choice here is final.
        if (statsManager == null) {
            setCommandExecutor(new SpleefCommandExecutor(this, SpleefCommand.values()));
        } else if (achievementManager == null) {
            setCommandExecutor(new SpleefCommandExecutor(this, SpleefCommand.values(), StatsCommand.values()));
        } else {
            setCommandExecutor(new SpleefCommandExecutor(this, SpleefCommand.values(), StatsCommand.values(), AchievementCommand.values()));
        }

        interactions = new HashMap<>();

        waitingBlockActions = new LinkedList<>();
        // Created but not scheduled; it only runs once startIfNotRunning is called after actions
        // are queued.
        blockActionTask = new BlockActionTask(this);

        getServer().getPluginManager().registerEvents(spleefListener, this);
        getServer().getPluginManager().registerEvents(respawnListener, this);

        arenas = new TreeMap<>();
        try {
            // Each loaded object is stored under its own id, so a later arena with a duplicate id
            // replaces the earlier one. A load failure is logged and leaves the map empty or
            // partly filled.
            for (Object object : spleefIO.loadAll()) {
                arenas.put(((Arena) object).getId(), (Arena) object);
            }
        } catch (BCYamlIOException ex) {
            Logger.getLogger(BCSpleef.class.getName()).log(Level.SEVERE, null, ex);
        }

        games = new ArrayList<>();

        // Without bcsignwalls, swManager stays null, which tryUpdateArenaSignWalls checks before
        // use.
        if (getServer().getPluginManager().getPlugin("bcsignwalls") != null) {
            swManager = new SignWallManager(this);
        } else {
            logger.log(Level.INFO, "SignWalls plugin not found - disabling SignWall features.");
        }

        logger.info("BCSpleef enabled!");
    }

    @Override
    public void onDisable() {
        // games is not yet set if enabling was aborted early
        if (games != null) {
            // Runs on shutdown so every game ends with a reason before the plugin goes away.
            for (Game game : games) {
                logger.info("Game in BCSpleef stopped!");
                game.stopGame("Server Shutdown!");
            }
        }
        logger.info("BCSpleef disabled!");
    }

    public void tryUpdateArenaSignWalls() {
        // A no-op when the sign wall plugin was absent at enable time.
        if (swManager != null) {
            swManager.getSwController().updateArenaWalls();
        }
    }

    public TreeMap<Integer, Arena> getArenas() {
        return arenas;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public SpleefListener getSpleefListener() {
        return spleefListener;
    }

    public RespawnListener getRespawnListener() {
        return respawnListener;
    }

    public BCYamlClassIO getSpleefIO() {
        return spleefIO;
    }

    /**
     * Replaces the whole map; code holding the previous map keeps the old instance.
     */
    public void setArenas(TreeMap<Integer, Arena> arenas) {
        this.arenas = arenas;
    }

    public Material getMaskMaterial() {
        return maskMaterial;
    }

    /**
     * Interaktionen zwischen Spieler, Blocks und Arenen
     *
     * @return the interactions
     */
    public HashMap<String, Object[]> getInteractions() {
        return interactions;
    }

    /**
     * Interaktionen zwischen Spieler, Blocks und Arenen
     *
     * @param interactions the interactions to set
     */
    public void setInteractions(HashMap<String, Object[]> interactions) {
        this.interactions = interactions;
    }

    /**
     * Warteschlange für auszuführende Blockaktionen (BlockActionTask)
     *
     * @return the waitingBlockActions
     */
    public Queue<AbstractBlockAction> getWaitingBlockActions() {
        return waitingBlockActions;
    }

    /**
     * Scheduler-task für blockAction
     *
     * @return the blockActionTask
     */
    public BlockActionTask getBlockActionTask() {
        return blockActionTask;
    }

    /**
     * AchievementManager
     *
     * @return the achievementManager
     */
    public BCAchievementManager getAchievementManager() {
        return achievementManager;
    }

    public SpleefStatsManager getStatsManager() {
        return statsManager;
    }

    /**
     * Drains the shared block action queue on the server thread, at most a configured number of
     * actions per tick. Each instance can be scheduled only once, so a restart after cancel goes
     * through a new instance.
     */
    public class BlockActionTask extends BukkitRunnable {

        /**
         * Set once the task is scheduled; stops startIfNotRunning from scheduling this instance
         * twice.
         */
        private boolean started = false;
        /**
         * Lets startIfNotRunning tell a finished task from one that is still running.
         */
        private boolean cancelled = false;
        private final BCSpleef plugin;

        public BlockActionTask(BCSpleef plugin) {
            this.plugin = plugin;
        }

        @Override
        public synchronized void cancel() throws IllegalStateException {
            cancelled = true;
            super.cancel();
        }

        @Override
        public void run() {
            started = true;

            // The limit is read from config on each iteration and defaults to 100. With 250 queued
            // actions, ticks run 100, 100 and 50 actions, and the third tick finds the queue empty
            // and cancels.
            for (int i = 0; i < plugin.getConfig().getInt("max_block_changes_per_tick", 100); i++) {
                AbstractBlockAction action = waitingBlockActions.poll();
                if (action == null) {
                    cancel();
                } else {
                    action.execute();
                }
            }
        }

        public void startIfNotRunning() {
            if (!started) {
                started = true;
                // A delay and period of 0 run the task on the next tick and then every tick until
                // it is cancelled.
                runTaskTimer(plugin, 0, 0);
            } else {
                // A task that started and was not cancelled is still draining, so nothing more is
                // needed.
                if (cancelled) {
                    // Swaps the plugin's task field for a fresh instance and starts it. Callers
                    // must fetch the task through getBlockActionTask instead of keeping an old
                    // reference.
                    plugin.blockActionTask = new BlockActionTask(plugin);
                    plugin.blockActionTask.startIfNotRunning();
                }
            }
        }

    }
}
