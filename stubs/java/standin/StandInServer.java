// Stand-in for a Bukkit server (CraftBukkit) with a console, written for this project's calls.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.util.Vector;

/**
 * A console server: one world "world", the stand-in plugins and the plug-in of plugin.yml, and
 * console verbs that play players (see execute). Ticks run when tick() is called; main() runs
 * them 20 times a second and reads the console lines from standard input.
 */
public class StandInServer extends Server {
  /** The stand-in plugins, in loading order, before the plug-in of plugin.yml. */
  private static final String[] STAND_INS = {"bcCore", "WorldEdit", "Vault", "SQLibrary", "bcsignwalls"};

  private final File dir;
  private final Collection<String> without;
  private final List<Plugin> loaded = new ArrayList<>();
  private World world;
  /** The state of each known player by UUID, as keep writes it. */
  private YamlConfiguration playerData;
  private volatile boolean stopped;

  /**
   * @param dir the server folder (plugins' data folders, user cache, operators, players, world)
   * @param out where everything sent to players and the console is printed
   * @param without names of optional stand-in plugins not to load
   */
  public StandInServer(File dir, PrintStream out, Collection<String> without) {
    super(out);
    this.dir = dir;
    this.without = without;
  }

  /**
   * Makes the world with its saved blocks, reads known players, their state and operators, loads
   * and enables the plugins.
   */
  public void start() throws IOException {
    Bukkit.setServer(this);
    dir.mkdirs();
    world = new World("world");
    worlds.add(world);
    File worldFile = new File(dir, "world.txt");
    if (worldFile.exists()) {
      for (String line : Files.readAllLines(worldFile.toPath())) {
        String[] f = line.split("[ :]"); // x y z TYPE:data, as stop writes it
        Block b = world.getBlockAt(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        b.setType(Material.valueOf(f[3]));
        b.setData(Byte.parseByte(f[4]));
      }
    }
    playerData = YamlConfiguration.loadConfiguration(new File(dir, "players.yml"));
    YamlConfiguration cache = YamlConfiguration.loadConfiguration(new File(dir, "usercache.yml"));
    for (String name : cache.getKeys(false)) {
      users.put(UUID.fromString(cache.getString(name)), name);
    }
    File opsFile = new File(dir, "ops.txt");
    if (opsFile.exists()) {
      for (String line : Files.readAllLines(opsFile.toPath())) {
        if (!line.isBlank()) {
          ops.add(UUID.fromString(line.trim()));
        }
      }
    }
    List<String> resources = new ArrayList<>();
    for (String name : STAND_INS) {
      if (!without.contains(name)) {
        resources.add("standin/plugins/" + name + ".yml");
      }
    }
    resources.add("plugin.yml");
    for (String resource : resources) {
      InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
      if (in == null) {
        getLogger().severe("Could not find plugin description " + resource);
        continue;
      }
      PluginDescriptionFile d = new PluginDescriptionFile(in);
      List<String> missing = new ArrayList<>(d.getDepend());
      missing.removeIf(n -> getPluginManager().getPlugin(n) != null);
      if (!missing.isEmpty()) {
        getLogger().severe("Could not load '" + d.getName() + "': Unknown dependency " + String.join(", ", missing));
        continue;
      }
      try {
        loaded.add(getPluginManager().loadPlugin(d, new File(dir, "plugins" + File.separator + d.getName())));
      } catch (ReflectiveOperationException | RuntimeException e) {
        getLogger().log(Level.SEVERE, "Could not load '" + d.getName() + "'", e);
      }
    }
    for (Plugin p : loaded) {
      getLogger().info("[" + p.getName() + "] Loading " + p.getName() + " v" + p.getDescription().getVersion());
      p.onLoad();
    }
    for (Plugin p : loaded) {
      for (Permission perm : p.getDescription().getPermissions()) {
        getPluginManager().addPermission(perm);
      }
      p.getDescription().getCommands().forEach((name, props) -> {
        PluginCommand c = new PluginCommand(name, p);
        Object aliases = props.get("aliases");
        c.setAliases(aliases instanceof List<?> l ? l.stream().map(Object::toString).toList()
                : aliases == null ? List.of() : List.of(aliases.toString()));
        if (props.get("description") != null) {
          c.setDescription(props.get("description").toString());
        }
        if (props.get("usage") != null) {
          c.setUsage(props.get("usage").toString());
        }
        if (props.get("permission") != null) {
          c.setPermission(props.get("permission").toString());
        }
        commands.putIfAbsent(name.toLowerCase(), c);
        for (String alias : c.getAliases()) {
          commands.putIfAbsent(alias.toLowerCase(), c);
        }
      });
      getPluginManager().enablePlugin(p);
    }
  }

  /** Runs n server ticks: the sync tasks due. */
  public void tick(int n) {
    for (int i = 0; i < n; i++) {
      getScheduler().tick();
    }
  }

  /** Waits until no async task is running. */
  public void awaitAsync() {
    getScheduler().awaitAsync();
  }

  /**
   * Disables the plugins in reverse order, waits for async tasks, then saves the known players and
   * their state and the world's blocks that are not air.
   */
  public void stop() {
    if (stopped) {
      return;
    }
    stopped = true;
    getLogger().info("Stopping server");
    for (int i = loaded.size() - 1; i >= 0; i--) {
      getPluginManager().disablePlugin(loaded.get(i));
    }
    awaitAsync();
    YamlConfiguration cache = new YamlConfiguration();
    users.forEach((id, name) -> cache.set(name, id.toString()));
    players.forEach(this::keep);
    try {
      cache.save(new File(dir, "usercache.yml"));
      playerData.save(new File(dir, "players.yml"));
      Files.write(new File(dir, "world.txt").toPath(), world.getBlocks().stream()
              .filter(b -> b.getType() != Material.AIR).map(Block::toString).toList());
    } catch (IOException e) {
      getLogger().log(Level.SEVERE, "Could not save the user cache, the players or the world", e);
    }
  }

  @Override
  public void setOp(UUID id, boolean value) {
    super.setOp(id, value);
    try {
      Files.write(new File(dir, "ops.txt").toPath(), ops.stream().map(UUID::toString).toList());
    } catch (IOException e) {
      getLogger().log(Level.SEVERE, "Could not save the operators", e);
    }
  }

  /**
   * Runs one console line on the calling (tick) thread. Verbs: stop, op/deop NAME, join/quit NAME,
   * as NAME COMMAND..., move NAME X Y Z, hit/click/break NAME X Y Z, shoot NAME arrow|egg X Y Z,
   * hold NAME MATERIAL, fall NAME [DAMAGE], hunger NAME, invclick NAME, die NAME, respawn NAME,
   * fill X1 Y1 Z1 X2 Y2 Z2 MATERIAL[:DATA], blocks X1 Y1 Z1 X2 Y2 Z2, player NAME, tick N;
   * any other line is a command run as the console.
   */
  public void execute(String line) {
    String[] a = line.trim().split("\\s+");
    try {
      switch (a[0]) {
        case "" -> {
        }
        case "stop" -> stop();
        case "op", "deop" -> {
          setOp(uuidOf(a[1]), a[0].equals("op"));
          getConsoleSender().sendMessage((a[0].equals("op") ? "Opped " : "De-opped ") + a[1]);
        }
        case "join" -> join(a[1]);
        case "quit" -> {
          Player p = player(a[1]);
          PlayerQuitEvent e = call(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game"));
          players.remove(p);
          p.setOnline(false);
          keep(p);
          if (e.getQuitMessage() != null) {
            broadcastMessage(e.getQuitMessage());
          }
        }
        case "as" -> {
          Player p = player(a[1]);
          String command = line.trim().split("\\s+", 3)[2];
          PlayerCommandPreprocessEvent e = call(new PlayerCommandPreprocessEvent(p, command.startsWith("/") ? command : "/" + command));
          if (!e.isCancelled()) {
            dispatchCommand(p, e.getMessage().substring(1));
          }
        }
        case "move" -> move(player(a[1]), new Location(world, num(a[2]), num(a[3]), num(a[4])));
        case "hit" -> {
          Player p = player(a[1]);
          Block b = block(a, 2);
          if (!call(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b)).isCancelled()) {
            call(new BlockDamageEvent(p, b));
          }
        }
        case "click" -> call(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(a, 2)));
        case "break" -> {
          Block b = block(a, 2);
          if (!call(new BlockBreakEvent(b, player(a[1]))).isCancelled()) {
            b.setType(Material.AIR);
          }
        }
        case "shoot" -> {
          Player p = player(a[1]);
          Location eye = p.getLocation().add(0, 1.62, 0);
          Projectile pr = switch (a[2]) {
            case "arrow" -> new Arrow(eye);
            case "egg" -> new Egg(eye);
            default -> throw new IllegalArgumentException("shoot arrow or egg");
          };
          pr.setShooter(p);
          if (!call(new ProjectileLaunchEvent(pr)).isCancelled()) {
            // it comes down onto the block from the centre of the block above
            pr.teleport(block(a, 3).getLocation().add(0.5, 1.5, 0.5));
            pr.setVelocity(new Vector(0, -1, 0));
            call(new ProjectileHitEvent(pr));
          }
        }
        case "hold" -> {
          Material m = Material.matchMaterial(a[2]);
          if (m == null) {
            throw new IllegalArgumentException("Unknown material " + a[2]);
          }
          player(a[1]).setItemInHand(m == Material.AIR ? null : new ItemStack(m));
        }
        case "fall" -> {
          Player p = player(a[1]);
          EntityDamageEvent e = call(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.FALL, a.length > 2 ? num(a[2]) : 4));
          if (!e.isCancelled()) {
            p.setHealth(Math.max(0, p.getHealth() - e.getDamage()));
          }
        }
        case "hunger" -> {
          Player p = player(a[1]);
          FoodLevelChangeEvent e = call(new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1)));
          if (!e.isCancelled()) {
            p.setFoodLevel(e.getFoodLevel());
          }
        }
        case "invclick" -> call(new InventoryClickEvent(player(a[1])));
        case "die" -> {
          Player p = player(a[1]);
          p.setHealth(0);
          PlayerDeathEvent e = call(new PlayerDeathEvent(p, p.getName() + " died"));
          p.getInventory().clear();
          p.getInventory().setArmorContents(new ItemStack[4]);
          if (e.getDeathMessage() != null && !e.getDeathMessage().isEmpty()) {
            broadcastMessage(e.getDeathMessage());
          }
        }
        case "respawn" -> {
          Player p = player(a[1]);
          for (PotionEffect effect : p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
          }
          p.setHealth(p.getMaxHealth());
          p.setFoodLevel(20);
          PlayerRespawnEvent e = call(new PlayerRespawnEvent(p, world.getSpawnLocation()));
          p.teleport(e.getRespawnLocation());
        }
        case "fill" -> {
          String[] md = a[7].split(":");
          Material m = Material.matchMaterial(md[0]);
          if (m == null || !m.isBlock()) {
            throw new IllegalArgumentException("Unknown block " + md[0]);
          }
          byte data = md.length > 1 ? Byte.parseByte(md[1]) : 0;
          int n = 0;
          for (Block b : region(a)) {
            b.setType(m);
            b.setData(data);
            n++;
          }
          out("Filled " + n + " blocks");
        }
        case "blocks" -> {
          for (Block b : region(a)) {
            out(b.toString()); // x y z TYPE:data, the form world.txt holds
          }
        }
        case "player" -> showPlayer(player(a[1]));
        case "tick" -> tick(Integer.parseInt(a[1]));
        default -> dispatchCommand(getConsoleSender(), line.trim());
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      out("Missing arguments: " + line);
    } catch (IllegalArgumentException e) {
      out(e.getMessage());
    }
  }

  private void join(String name) {
    if (getPlayerExact(name) != null) {
      throw new IllegalArgumentException(name + " is already online");
    }
    Player p = new Player(this, name, uuidOf(name), world.getSpawnLocation());
    ConfigurationSection s = playerData.getConfigurationSection(p.getUniqueId().toString());
    if (s != null) { // a known player comes back as kept
      String[] l = s.getString("location").split(" ");
      p.teleport(new Location(getWorld(l[0]), num(l[1]), num(l[2]), num(l[3]), Float.parseFloat(l[4]), Float.parseFloat(l[5])));
      p.getInventory().setContents(stacks(s.getList("inventory"), 36));
      p.getInventory().setArmorContents(stacks(s.getList("armour"), 4));
      p.setHealth(((Number) s.get("health")).doubleValue());
      p.setFoodLevel(s.getInt("food"));
      p.setGameMode(GameMode.valueOf(s.getString("gamemode")));
    }
    players.add(p);
    PlayerJoinEvent e = call(new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game"));
    if (e.getJoinMessage() != null) {
      broadcastMessage(e.getJoinMessage());
    }
  }

  /** Keeps the player's location, inventory, armour, health, food and game mode for the next join. */
  private void keep(Player p) {
    Location l = p.getLocation();
    ConfigurationSection s = playerData.createSection(p.getUniqueId().toString());
    s.set("location", l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch());
    s.set("inventory", lines(p.getInventory().getContents()));
    s.set("armour", lines(p.getInventory().getArmorContents()));
    s.set("health", p.getHealth());
    s.set("food", p.getFoodLevel());
    s.set("gamemode", p.getGameMode().name());
  }

  /** "slot MATERIAL amount" for each stack. */
  private static List<String> lines(ItemStack[] items) {
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        lines.add(i + " " + items[i].getType() + " " + items[i].getAmount());
      }
    }
    return lines;
  }

  /** The stacks of such lines in slots of that number. */
  private static ItemStack[] stacks(List<?> lines, int slots) {
    ItemStack[] items = new ItemStack[slots];
    for (Object line : lines) {
      String[] f = line.toString().split(" ");
      items[Integer.parseInt(f[0])] = new ItemStack(Material.valueOf(f[1]), Integer.parseInt(f[2]));
    }
    return items;
  }

  /**
   * The player is at the destination while the event runs (as after a real client's move);
   * cancelled, they go back.
   */
  private void move(Player p, Location to) {
    Location from = p.getLocation();
    to.setYaw(from.getYaw());
    to.setPitch(from.getPitch());
    p.teleport(to);
    PlayerMoveEvent e = call(new PlayerMoveEvent(p, from, to.clone()));
    if (e.isCancelled()) {
      p.teleport(from);
    }
  }

  private void showPlayer(Player p) {
    Location l = p.getLocation();
    out(p.getName() + " at " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ()
            + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + (p.isOp() ? ", op" : ""));
    out("  inventory: " + items(p.getInventory().getContents()));
    out("  armour: " + items(p.getInventory().getArmorContents()));
    out("  in hand: " + p.getItemInHand());
    out("  effects: " + p.getActivePotionEffects());
    Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
    if (o != null) {
      StringBuilder sb = new StringBuilder("  score: " + ChatColor.stripColor(o.getDisplayName()) + ":");
      for (String entry : p.getScoreboard().getEntries()) {
        sb.append(" ").append(ChatColor.stripColor(entry)).append("=").append(o.getScore(entry).getScore());
      }
      out(sb.toString());
    }
  }

  private static String items(ItemStack[] items) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        sb.append(sb.length() > 0 ? ", " : "").append(i).append(": ").append(items[i]);
      }
    }
    return sb.length() > 0 ? sb.toString() : "empty";
  }

  /** Fires the event; says so when a listener cancelled it. */
  private <T extends Event> T call(T event) {
    getPluginManager().callEvent(event);
    if (event instanceof Cancellable c && c.isCancelled()) {
      out("(event cancelled: " + event.getEventName() + ")");
    }
    return event;
  }

  private Player player(String name) {
    Player p = getPlayerExact(name);
    if (p == null) {
      throw new IllegalArgumentException("No player " + name + " online");
    }
    return p;
  }

  /** The item in the player's hand, null for none. */
  private Block block(String[] a, int i) {
    return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
  }

  /** The blocks of the cuboid given by a[1..6], y then x then z ascending. */
  private List<Block> region(String[] a) {
    int[] c = new int[6];
    for (int i = 0; i < 6; i++) {
      c[i] = Integer.parseInt(a[i + 1]);
    }
    List<Block> blocks = new ArrayList<>();
    for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
      for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
        for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
          blocks.add(world.getBlockAt(x, y, z));
        }
      }
    }
    return blocks;
  }

  private static double num(String s) {
    return Double.parseDouble(s);
  }

  private void out(String line) {
    out.println(line);
  }

  /**
   * Runs the server: {@code --dir <folder>} (default "server"), {@code --without <plugin>}
   * (repeatable). Console lines are read from standard input; "stop" or its end stops the server.
   */
  public static void main(String[] args) throws Exception {
    if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
      System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
    }
    File dir = new File("server");
    List<String> without = new ArrayList<>();
    for (int i = 0; i < args.length - 1; i += 2) {
      if (args[i].equals("--dir")) {
        dir = new File(args[i + 1]);
      } else if (args[i].equals("--without")) {
        without.add(args[i + 1]);
      }
    }
    StandInServer server = new StandInServer(dir, System.out, without);
    server.start();
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
        for (String l; (l = r.readLine()) != null;) {
          lines.add(l);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      lines.add("stop");
    }, "Console reader");
    reader.setDaemon(true);
    reader.start();
    long next = System.nanoTime();
    while (!server.stopped) {
      for (String l; !server.stopped && (l = lines.poll()) != null;) {
        server.execute(l);
      }
      if (!server.stopped) {
        server.tick(1);
        next += 50_000_000L;
        long sleep = next - System.nanoTime();
        if (sleep > 0) {
          Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        } else {
          next = System.nanoTime();
        }
      }
    }
    System.exit(0);
  }
}
