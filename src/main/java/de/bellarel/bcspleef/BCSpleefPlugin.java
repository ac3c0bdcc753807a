/*
 * Bukkit plugin entry point for a spleef minigame built on the bcCore base class. onEnable checks
 * the core version, creates the arena YAML IO, picks statistics and achievement storage (a
 * database opened on an async task, otherwise YAML files), installs the command groups those
 * managers allow, hooks Vault's economy, registers the listeners and loads the stored arenas into
 * a map keyed by id. Other classes reach the shared state (arenas, running games, pending block
 * actions, interactions, managers) through the getters. The inner BlockActionTask drains the block
 * action queue in bounded batches, and onDisable stops the running games.
 */
package de.bellarel.bcspleef;

import de.bellarel.bccore.BCCore;
import de.bellarel.bccore.achievement.BCAchievementManager;
import de.bellarel.bccore.achievement.BCAchievementMySQLDatabaseManager;
import de.bellarel.bccore.achievement.BCAchievementYamlManager;
import de.bellarel.bccore.command.BCCommand;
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
import de.bellarel.bcspleef.game.RunningGame;
import de.bellarel.bcspleef.listener.RespawnListener;
import de.bellarel.bcspleef.listener.SpleefListener;
import de.bellarel.bcspleef.permission.SpleefPermissionHandler;
import de.bellarel.bcspleef.signwalls.SignWallManager;
import de.bellarel.bcspleef.stats.SpleefAchievement;
import de.bellarel.bcspleef.stats.SpleefStatsDatabaseManager;
import de.bellarel.bcspleef.stats.SpleefStatsManager;
import de.bellarel.bcspleef.stats.SpleefStatsYamlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.scheduler.BukkitRunnable;

public class BCSpleefPlugin extends BCCore {

  private final static Logger logger = Logger.getLogger("Minecraft");

  
  public static final String PREFIX = "[Spleef] ";

  /**
   * Passed to initCore, which rejects a bcCore older than this; the failure log message reports
   * this value.
   */
  private static final int MIN_CORE_VERSION = 5;
  
  // Set from the database thread and read on the server thread.
  private volatile BCAchievementManager achievementManager;
  private volatile SpleefStatsManager statsManager;

  /**
   * Stays null when the bcsignwalls plugin is absent, which is why tryUpdateArenaSignWalls checks
   * it first.
   */
  private SignWallManager swManager;

  private Map<Integer, Arena> arenas;
  private List<RunningGame> games;
  private SpleefListener spleefListener;
  private RespawnListener respawnListener;
  private Material maskMaterial;
  private Map<String, Object[]> interactions;
  /**
   * Filled by other classes and drained by BlockActionTask; created empty in onEnable before any
   * listener is registered.
   */
  private Queue<AbstractBlockAction> waitingBlockActions;
  private BlockActionTask blockActionTask;

  private BCYamlClassIO spleefIO;

  /**
   * Stays null when Vault is missing or no Economy provider is registered, so callers of
   * getVaultEconomy must handle null.
   */
  private Economy econ;



  @Override
  public void onEnable() {
    setFullConfig(new DefaultBCYamlIO(this, "config", 3));
    // On a false result the plugin disables itself and returns before games and the other fields
    // are created, which onDisable has to allow for.
    if (!initCore("bcSpleef", new BCMessageHandler(this,
            getConfig().getString("language"),
            PREFIX,
            ChatColor.GOLD,
            ChatColor.AQUA,
            ChatColor.GREEN,
            ChatColor.RED,
            ChatColor.AQUA,
            3), MIN_CORE_VERSION)) {
      logger.log(Level.INFO, PREFIX + "Error: Could not load plugin. A newer version of bcCore is needed. (at least {0})", MIN_CORE_VERSION);
      getServer().getPluginManager().disablePlugin(this);
      return;
    }

    try {
      spleefIO = BCYamlClassIO.getNewInstance(this, Arena.class);
    } catch (BCYamlIOException ex) {
      logger.log(Level.INFO, PREFIX+ "Could not create IO - disabling plugin.");
      ex.printStackTrace();
      getServer().getPluginManager().disablePlugin(this);
      return;
    }

    spleefListener = new SpleefListener(this);
    respawnListener = new RespawnListener();

    try {
      // Material.valueOf throws for an unknown name and for a null string when the key is missing;
      // the catch covers both and falls back to ENDER_STONE.
      maskMaterial = Material.valueOf(getConfig().getString("mask_material"));
    } catch (Exception e) {
      maskMaterial = Material.ENDER_STONE;
    }

    if (getConfig().getBoolean("enable_statistics", true)) {
      // The database is the default when the key is absent, but a missing SQLibrary plugin
      // overrides it below.
      boolean use_database = getConfig().getBoolean("use_database", true);

      if (getServer().getPluginManager().getPlugin("SQLibrary") == null) {
        use_database = false;
        logger.log(Level.INFO, PREFIX + "SQLibrary plugin not found - disabling database connection and using YAML files instead.");
      }
      if (use_database) {
        // The connection is opened off the main thread and both managers are assigned from that
        // thread, so the command set chosen below is chosen again on the server thread once they
        // are set.
        getServer().getScheduler().runTaskAsynchronously(this, new Runnable() {

          @Override
          public void run() {
            try {
              // If the stats manager fails, the achievement manager is never tried, and both fall
              // back to YAML in the catch block.
              statsManager = new SpleefStatsDatabaseManager(BCSpleefPlugin.this);

              if (getConfig().getBoolean("enable_achievements", true)) {
              achievementManager = new BCAchievementMySQLDatabaseManager(BCSpleefPlugin.this,
                      SpleefAchievement.values(),
                      getConfig().getString("prefix"),
                      getConfig().getString("database"),
                      getConfig().getString("username"),
                      getConfig().getString("password"),
                      getConfig().getString("host"),
                      getConfig().getInt("port"));
              }
            } catch (Exception e) {
              logger.log(Level.INFO, PREFIX + "Failed to establish database connection - disabling it and using YAML files instead. Error was: {0}", e.getMessage());
              
              try {
                // If this YAML fallback also throws, statsManager can stay null, so the later
                // chooseCommands installs only the basic spleef commands.
                statsManager = new SpleefStatsYamlManager(BCSpleefPlugin.this);
                
                if (getConfig().getBoolean("enable_achievements", true)) {
                achievementManager = new BCAchievementYamlManager(BCSpleefPlugin.this,
                      SpleefAchievement.values(),
                      "achievements");
                }
              } catch (BCYamlIOException ex) {
                Logger.getLogger(BCSpleefPlugin.class.getName()).log(Level.SEVERE, null, ex);
              }
            }
            // runTask hands control back to the server thread, so the command executor is never
            // replaced from the database thread.
            getServer().getScheduler().runTask(BCSpleefPlugin.this, BCSpleefPlugin.this::chooseCommands);
          }
        });
      } else {
        try {
          statsManager = new SpleefStatsYamlManager(this);

          if (getConfig().getBoolean("enable_achievements", true)) {
            achievementManager = new BCAchievementYamlManager(this,
                  SpleefAchievement.values(),
                  "achievements");
          }
          
          
        } catch (BCYamlIOException ex) {
          Logger.getLogger(BCSpleefPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }

    setPermissionHandler(new SpleefPermissionHandler(this));
    // With the database path this call usually runs before the async task has set the managers, so
    // it installs the smaller command set until the rescheduled call replaces it.
    chooseCommands();

    if (getServer().getPluginManager().getPlugin("Vault") == null) {
      logger.log(Level.INFO, PREFIX + "Could not find Vault plugin - disabling economy features.");
    } else {
      RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
      if (rsp != null) {
        this.econ = rsp.getProvider();
      }
    }

    interactions = new HashMap<>();
    waitingBlockActions = new LinkedList<>();
    blockActionTask = new BlockActionTask(this);

    getServer().getPluginManager().registerEvents(spleefListener, this);
    getServer().getPluginManager().registerEvents(respawnListener, this);

    // A TreeMap keeps arenas in ascending id order; if two loaded arenas share an id, the one
    // loaded later replaces the earlier.
    arenas = new TreeMap<>();
    try {
      for (Object object : spleefIO.loadAll()) {
        arenas.put(((Arena) object).getId(), (Arena) object);
      }
    } catch (BCYamlIOException ex) {
      Logger.getLogger(BCSpleefPlugin.class.getName()).log(Level.SEVERE, null, ex);
    }

    games = new ArrayList<>();

    if (getServer().getPluginManager().getPlugin("bcsignwalls") != null) {
      swManager = new SignWallManager(this);
    } else {
      logger.log(Level.INFO, "SignWalls plugin not found - disabling SignWall features.");
    }

    logger.info("bcSpleef enabled!");
  }

  /**
   * Sets the command executor with the command groups that the present managers allow.
   */
  private void chooseCommands() {
    // Command groups are cumulative: with statistics present but achievements disabled in the
    // config, the executor gets the spleef and stats groups and no achievement group.
    if(statsManager == null) {
      setCommandExecutor(new SpleefCommandExecutor(this, new BCCommand[][] {
        SpleefCommand.values(),
      }));
    } else if (achievementManager == null) {
      setCommandExecutor(new SpleefCommandExecutor(this, new BCCommand[][] {
        SpleefCommand.values(),
        StatsCommand.values(),
      }));
    } else {
      setCommandExecutor(new SpleefCommandExecutor(this, new BCCommand[][] {
        SpleefCommand.values(),
        StatsCommand.values(),
        AchievementCommand.values()
      }));
    }
  }

  @Override
  public void onDisable() {
    // games is not yet set if enabling was aborted early
    if (games != null) {
      // The loop walks a copy, so it is unaffected if stopping a game changes the games list.
      for (RunningGame g : new ArrayList<>(games)) {
        logger.info("Game in BCSpleef stopped!");
        g.stopGameInstant("Server Shutdown!");
      }
    }
    logger.info("bcSpleef disabled!");
  }

  /**
   * Updates the arena walls (if available)
   */
  public void tryUpdateArenaSignWalls() {
    if (swManager != null) {
      swManager.getSwController().updateArenaWalls();
    }
  }
  
  /**
   * Runs a achievement task, dependent on the used achievement manager.
   * 
   * @param task the task to run, asynchronously when a database is used
   */
  public void runAchievementTask(Runnable task) {
    // With no achievement manager the task is dropped silently; with the YAML manager it runs
    // inline and has finished before this method returns.
    if(achievementManager != null) {
      if(achievementManager instanceof BCAchievementMySQLDatabaseManager) {
        // Database work runs off the server thread so a slow query does not stall the tick, which
        // means the task runs on another thread.
        getServer().getScheduler().runTaskAsynchronously(this, task);
      } else {
        task.run();
      }
    }
  }
  
  /**
   * Runs a stats task, dependent on the used stats manager.
   * 
   * @param task the task to run, asynchronously when a database is used
   */
  public void runStatsTask(Runnable task) {
    if(statsManager != null) {
      // Same dispatch as runAchievementTask: a null manager drops the task, the database manager
      // runs it asynchronously and the YAML manager runs it at once on the caller's thread.
      if(statsManager instanceof SpleefStatsDatabaseManager) {
        getServer().getScheduler().runTaskAsynchronously(this, task);
      } else {
        task.run();
      }
    }
  }

  public Economy getVaultEconomy() {
    return econ;
  }
  
  public Map<Integer, Arena> getArenas() {
    return arenas;
  }

  public List<RunningGame> getGames() {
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

  public void setArenas(TreeMap<Integer, Arena> arenas) {
    this.arenas = arenas;
  }

  public Material getMaskMaterial() {
    return maskMaterial;
  }

  public Map<String, Object[]> getInteractions() {
    return interactions;
  }

  public void setInteractions(HashMap<String, Object[]> interactions) {
    this.interactions = interactions;
  }

  public Queue<AbstractBlockAction> getWaitingBlockActions() {
    return waitingBlockActions;
  }

  public BlockActionTask getBlockActionTask() {
    return blockActionTask;
  }

  public BCAchievementManager getAchievementManager() {
    return achievementManager;
  }

  public SpleefStatsManager getStatsManager() {
    return statsManager;
  }

  /**
   * Bukkit task which executes the waiting block actions, limited to a
   * configurable number per tick. It is only started via startIfNotRunning
   * when there is work to do and cancels itself once the queue is empty, so
   * the server does not run an idle task permanently.
   */
  public class BlockActionTask extends BukkitRunnable {
    /**
     * Set once the task has been scheduled or has run; together with cancelled it tells
     * startIfNotRunning whether this instance can still be used.
     */
    private boolean started = false;
    /**
     * Set by the overridden cancel so that startIfNotRunning knows this instance is finished and
     * must be replaced.
     */
    private boolean cancelled = false;
    private final BCSpleefPlugin plugin;

    public BlockActionTask(BCSpleefPlugin plugin) {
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

      // The limit is read from the config on every iteration, defaulting to 100; with 250 queued
      // actions the task executes 100, then 100, then 50 on successive runs, and the third run
      // cancels itself when the queue turns up empty.
      for (int i = 0; i < plugin.getConfig().getInt("max_block_changes_per_tick", 100); i++) {
        AbstractBlockAction b = waitingBlockActions.poll();
        if (b == null) {
          // Cancelling on the first empty poll stops further runs, while the rest of this loop
          // keeps polling null.
          cancel();
        } else {
          b.execute();
        }
      }

    }

    public void startIfNotRunning() {
      if (!started) {
        started = true;
        // The first start schedules this instance as a repeating task that begins with no delay; a
        // later call while it is still active does nothing.
        runTaskTimer(plugin, 0, 0);
      } else if (cancelled) {
        // A BukkitRunnable that has been scheduled cannot be scheduled again, so a finished task
        // is replaced by a fresh instance on the plugin and started; callers should therefore get
        // the task through getBlockActionTask rather than keep a reference.
        plugin.blockActionTask = new BlockActionTask(plugin);
        plugin.blockActionTask.startIfNotRunning();
      }
    }
  }
}
