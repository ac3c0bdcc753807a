/*
 * Tests the spleef game lifecycle against the server harness from ServerTest. Most tests call
 * start() and arena(), drive players and the console with run(...) command strings, advance the
 * scheduler with ticks(n), and then check both the combined chat output those calls return and the
 * world or player state. The helpers enter and begin put players into arena a1 and run its
 * countdown. alice and assertRestored set up and check the player state that a game takes away and
 * must give back.
 */
package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Games: joining, leaving, voting, starting, stopping, playing, winning, and the rules in a game. */
class GameTest extends ServerTest {

  /** Has each player (logging in when not online) type /spleef join a1. */
  private String enter(String... names) {
    StringBuilder o = new StringBuilder();
    // Each name gets its own login and join, and every player's output is added to one string, so
    // a caller can search all the messages at once.
    for (String n : names) {
      // The login command is issued only when player(n) returns null, so a player who is already
      // online is not logged in a second time.
      o.append(run(player(n) == null ? "join " + n : "", "as " + n + " spleef join a1"));
    }
    return o.toString();
  }

  /** Starts a1's game with a 1-second countdown from the console and lets it run out. */
  private String begin() {
    // 40 ticks are two seconds at 20 ticks per second, so the 1-second countdown has surely
    // finished when this returns.
    return run("spleef start 1 a1") + ticks(40);
  }

  private Material at(int x, int y, int z) {
    return server.getWorld("world").getBlockAt(x, y, z).getType();
  }

  private static void assertAt(Player p, int x, int y, int z) {
    Location l = p.getLocation();
    // The block coordinates are compared as one string, so a failure message shows all three
    // values together.
    assertEquals(x + " " + y + " " + z, l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
  }

  /** Gives Alice a stick, creative mode, 10 health and food 5 before she joins. */
  private Player alice() {
    // The stick goes into inventory slot 0, which is the slot assertRestored checks.
    run("join Alice", "hold Alice STICK");
    Player a = player("Alice");
    a.setGameMode(GameMode.CREATIVE);
    a.setHealth(10);
    a.setFoodLevel(5);
    return a;
  }

  /**
   * Checks exactly the state that alice() set, plus the spot 5 70 5 where these tests expect
   * players to be put after leaving a1.
   */
  private static void assertRestored(Player a) {
    assertEquals(GameMode.CREATIVE, a.getGameMode());
    assertEquals(10, a.getHealth());
    assertEquals(5, a.getFoodLevel());
    assertEquals(new ItemStack(Material.STICK), a.getInventory().getContents()[0]);
    assertAt(a, 5, 70, 5);
  }

  @Test
  void join() throws IOException {
    // a Turkish server, where an upper-case I is lower-cased to a dotless i
    Locale.setDefault(Locale.forLanguageTag("tr-TR"));
    start();
    arena();
    // MAX_PLAYER 2 makes Carol, the third player, hit the full-game message. Disabling the arena
    // first checks that a join is refused before any game exists.
    run("spleef flag a1 MAX_PLAYER 2", "spleef disable a1");
    String o = enter("Alice");
    assertTrue(o.contains("[Alice] [Spleef] This arena is disabled at the moment."), o);
    run("spleef enable a1");
    o = enter("Alice");
    assertTrue(o.contains("[Alice] [Spleef] Game mode: Classic Spleef")
            && o.contains("[Alice] [Spleef] You joined the game."), o);
    Location l = player("Alice").getLocation();
    // The spawn lies inside the 10 by 10 floor, strictly between 0 and 10 on x and z, at y 61,
    // just above the layer at y 60.
    assertTrue(l.getY() == 61 && l.getX() > 0 && l.getX() < 10 && l.getZ() > 0 && l.getZ() < 10, l.toString());
    o = enter("Alice");
    assertTrue(o.contains("[Alice] [Spleef] You are already in a game."), o);
    o = enter("Bob");
    assertTrue(o.contains("[Alice] [Spleef] Bob joined the game.") && o.contains("[Bob] [Spleef] You joined the game."), o);
    o = enter("Carol");
    assertTrue(o.contains("[Carol] [Spleef] The game is full."), o);
    begin();
    // Once the game runs, a join is refused even though only two players are in it.
    assertTrue(enter("Carol").contains("[Carol] [Spleef] A game is running in this arena."));
  }

  /** Leaving before and during a game; what a player had is kept while in a game and given back. */
  @Test
  void leave() throws IOException {
    start();
    arena();
    Player a = alice();
    enter("Alice", "Bob", "Carol");
    // While in a game, Alice is in survival mode with health 20, food 20 and an empty inventory,
    // whatever she had before.
    assertEquals(GameMode.SURVIVAL, a.getGameMode());
    assertEquals(20, a.getHealth());
    assertEquals(20, a.getFoodLevel());
    assertTrue(Arrays.stream(a.getInventory().getContents()).allMatch(Objects::isNull));
    String o = run("as Alice spleef leave");
    assertTrue(o.contains("[Alice] [Spleef] You left the game."), o);
    assertRestored(a);
    // She joins again and the game is started, to check that leaving a running game is also
    // announced to the others and also gives her state back.
    enter("Alice");
    begin();
    o = run("as Alice spleef leave");
    assertTrue(o.contains("[Alice] [Spleef] You left the game.") && o.contains("[Bob] [Spleef] Alice left the game."), o);
    assertRestored(a);
    o = run("as Alice spleef leave");
    assertTrue(o.contains("[Alice] [Spleef] You are not in a game."), o);
  }

  @Test
  void vote() throws IOException {
    start();
    arena();
    // AUTOSTART 0 and MIN_PLAYER 3 keep the game from starting on its own, so only votes can start
    // it.
    run("spleef flag a1 AUTOSTART 0", "spleef flag a1 MIN_PLAYER 3", "spleef flag a1 PLAYER_VOTE false");
    enter("Alice");
    String o = run("as Alice spleef vote");
    assertTrue(o.contains("[Alice] [Spleef] Voting is off in this arena."), o);
    run("as Alice spleef leave", "spleef flag a1 PLAYER_VOTE true");
    enter("Alice");
    // 1 vote of 1 player, but MIN_PLAYER 3 is not reached
    o = run("as Alice spleef vote", "as Alice spleef vote");
    assertTrue(o.contains("[Alice] [Spleef] Your vote to start was counted.")
            && o.contains("[Alice] [Spleef] You have already voted.") && !o.contains("starting"), o);
    enter("Bob", "Carol", "Dave");
    // 3 votes of 4 players do not exceed three quarters; Carol takes her vote with her
    o = run("as Bob spleef vote", "as Carol spleef vote", "as Carol spleef leave") + enter("Erin")
            + run("as Dave spleef vote") + ticks(1);
    assertFalse(o.contains("starting") || o.contains("starts in"), o);
    // The trace: Alice, Bob and Carol make 3 votes of 4 players. Carol leaves, giving 2 of 3. Erin
    // joins, giving 2 of 4. Dave votes, giving 3 of 4. Erin's vote now makes 4 of 4, which starts
    // the countdown. ticks(1) lets the scheduled countdown message go out.
    o = run("as Erin spleef vote") + ticks(1);
    assertTrue(o.contains("[Erin] [Spleef] The game is starting.")
            && o.contains("[Alice] [Spleef] The game starts in 10 seconds."), o);
  }

  @Test
  void autostart() throws IOException {
    start();
    arena();
    // With three players and MIN_PLAYER 4, no countdown begins even though AUTOSTART 2 is reached.
    run("spleef flag a1 AUTOSTART 2", "spleef flag a1 MIN_PLAYER 4");
    String o = enter("Alice", "Bob", "Carol") + ticks(25);
    assertFalse(o.contains("starts in"), o);
    // The roles are swapped: MIN_PLAYER 2 is met by two players, but the countdown waits for the
    // third player that AUTOSTART 3 needs.
    run("spleef stop a1", "spleef flag a1 AUTOSTART 3", "spleef flag a1 MIN_PLAYER 2");
    o = enter("Alice", "Bob") + ticks(25);
    assertFalse(o.contains("starts in"), o);
    o = enter("Carol") + ticks(1);
    assertTrue(o.contains("[Alice] [Spleef] The game starts in 10 seconds."), o);
  }

  @Test
  void startWithCountdown() throws IOException {
    start();
    arena();
    // Alice is made an operator so she may use the start command herself.
    run("join Alice", "op Alice");
    enter("Alice");
    String o = run("as Alice spleef start 1");
    assertTrue(o.contains("[Alice] [Spleef] There are not enough players to start."), o);
    enter("Bob");
    o = run("as Alice spleef start 30") + ticks(1);
    assertTrue(o.contains("[Alice] [Spleef] The game is starting.")
            && o.contains("[Bob] [Spleef] The game starts in 30 seconds."), o);
    // A start command sent during the countdown only shortens it to 1 second and does not begin a
    // new one.
    o = run("as Alice spleef start 1");
    assertTrue(o.contains("[Alice] [Spleef] Countdown changed."), o);
    // 45 ticks cover the shortened countdown, including its last one-second message.
    o = ticks(45);
    assertTrue(o.contains("[Bob] [Spleef] The game starts in 1 second.")
            && o.contains("[Bob] [Spleef] The game has started!"), o);
    o = run("as Alice spleef start 1");
    assertTrue(o.contains("[Alice] [Spleef] The game has already started."), o);
  }

  @Test
  void stop() throws IOException {
    start();
    arena();
    enter("Alice", "Bob");
    // a named arena is stopped, not the sender's own game
    String o = run("op Alice", "as Alice spleef stop a9");
    assertTrue(o.contains("[Alice] [Spleef] Arena not found.") && !o.contains("stopped"), o);
    o = run("spleef stop a1");
    assertTrue(o.contains("[Alice] [Spleef] The game was stopped.") && o.contains("[console] [Spleef] Game stopped."), o);
    assertAt(player("Alice"), 5, 70, 5);
    assertTrue(run("as Alice spleef leave").contains("[Alice] [Spleef] You are not in a game."));
    enter("Alice", "Bob");
    begin();
    // A block is broken before the stop, so that the later check at 0 60 0 shows the arena was
    // reset.
    run("break Alice 0 60 0");
    o = run("spleef stop a1");
    assertTrue(o.contains("[Bob] [Spleef] The game was stopped.") && o.contains("[console] [Spleef] Game stopped."), o);
    assertAt(player("Bob"), 5, 70, 5);
    // the stopped game's delayed end leaves the arena's next game alone
    enter("Alice");
    ticks(60);
    assertEquals(Material.SNOW_BLOCK, at(0, 60, 0));
    // The first stop ends Alice's waiting game, so the second stop finds no game in the arena.
    o = run("spleef stop a1", "spleef stop a1");
    assertTrue(o.contains("[Alice] [Spleef] The game was stopped.") && o.contains("[console] [Spleef] There is no game in this arena."), o);
  }

  @Test
  void kick() throws IOException {
    start();
    arena();
    enter("Alice", "Bob");
    String o = run("spleef kick Bob");
    assertTrue(o.contains("[Alice] [Spleef] Bob was kicked from the game."), o);
    // A kicked player is moved to the same spot as a player who leaves.
    assertAt(player("Bob"), 5, 70, 5);
    o = run("spleef kick Bob");
    assertTrue(o.contains("[console] [Spleef] This player is not in a game."), o);
  }

  /** Only layer blocks break, and only once the game runs. */
  @Test
  void breakLayerBlocks() throws IOException {
    start();
    arena();
    // One stone block is placed beside the 10 by 10 floor, and one at a height that has no layer,
    // to check that neither can be broken.
    run("fill 12 60 0 12 60 0 STONE", "fill 9 63 9 9 63 9 STONE");
    enter("Alice", "Bob");
    // Before the game starts, breaking even a layer block cancels the event.
    String o = run("break Alice 0 60 0");
    assertTrue(o.contains("(event cancelled: BlockBreakEvent)"), o);
    assertEquals(Material.SNOW_BLOCK, at(0, 60, 0));
    begin();
    // Both break and hit are tried, so both ways of removing a layer block are checked.
    run("break Alice 0 60 0", "hit Bob 1 60 0", "break Alice 12 60 0", "hit Alice 9 63 9");
    assertEquals(Material.AIR, at(0, 60, 0));
    assertEquals(Material.AIR, at(1, 60, 0));
    assertEquals(Material.STONE, at(12, 60, 0));
    assertEquals(Material.STONE, at(9, 63, 9));
  }

  /** Fallout, knockouts, places 1-3, the win, the winner's location, the arena reset, the stats. */
  @Test
  void playToTheEnd() throws IOException {
    start();
    arena();
    // WINNER_LOC sends the winner to 3 80 3 instead of the usual spot.
    run("spleef flag a1 WINNER_LOC 3,80,3");
    enter("Alice", "Bob", "Carol", "Dave");
    begin();
    Location d = player("Dave").getLocation();
    // Dropping to y 55, below the floor, counts as falling out. With no block broken under Dave
    // first, the message names no one.
    String o = run("move Dave " + d.getBlockX() + " 55 " + d.getBlockZ());
    assertTrue(o.contains("[Alice] [Spleef] Dave fell out."), o);
    Location c = player("Carol").getLocation();
    // Here Bob first breaks the block under Carol, so her fall is credited to him as a knockout.
    o = run("break Bob " + c.getBlockX() + " 60 " + c.getBlockZ(), "move Carol " + c.getBlockX() + " 55 " + c.getBlockZ());
    assertTrue(o.contains("[Alice] [Spleef] Carol was knocked out by Bob."), o);
    Location b = player("Bob").getLocation();
    o = run("break Alice " + b.getBlockX() + " 60 " + b.getBlockZ(), "move Bob " + b.getBlockX() + " 55 " + b.getBlockZ());
    assertEquals(Material.AIR, at(b.getBlockX(), 60, b.getBlockZ()));
    assertTrue(o.contains("[Alice] [Spleef] Bob was knocked out by Alice.")
            && o.contains("[console] [Spleef] Alice won the game in arena a1!"), o);
    assertAt(player("Alice"), 3, 80, 3);
    assertAt(player("Bob"), 5, 70, 5);
    assertAt(player("Carol"), 5, 70, 5);
    o = run("spleef gameinfo 1", "spleef top", "spleef stats Carol", "spleef top 1 2");
    assertTrue(o.contains("First place: Alice") && o.contains("Second place: Bob") && o.contains("Third place: Carol")
            && o.contains("Rank 1: Alice (14 points)\n[console] Rank 2: Bob (12 points)") && o.contains("Third places: 1")
            && o.contains("page 2 ---\n[console] Rank 2: Bob (12 points)\n"), o);
    // the ended game holds the arena until it is dropped, then a join makes a fresh game
    assertTrue(enter("Frank").contains("[Frank] [Spleef] A game is running in this arena."));
    // After 50 ticks the ended game has been dropped and the block under Bob has been put back.
    ticks(50);
    assertEquals(Material.SNOW_BLOCK, at(b.getBlockX(), 60, b.getBlockZ()));
    assertTrue(enter("Frank").contains("[Frank] [Spleef] You joined the game."));
  }

  /** Commands, hunger and fall damage of players in a game. */
  @Test
  void rulesInAGame() throws IOException {
    start();
    // A second arena, a0, is built with no RESPAWN_LOC, next to a1.
    run("fill 20 60 0 29 60 9 SNOW_BLOCK", "join Admin", "op Admin", "as Admin //pos1 20,60,0",
            "as Admin //pos2 29,60,9", "as Admin spleef create a0"); // no RESPAWN_LOC
    arena();
    run("join Alice", "op Alice");
    enter("Alice", "Bob");
    String o = run("as Bob spleefx"); // only begins like the allowed "spleef"
    assertTrue(o.contains("[Bob] [Spleef] You cannot use this command during a game.")
            && o.contains("(event cancelled: PlayerCommandPreprocessEvent)"), o);
    o = run("as Bob spleef list", "as Alice help");
    assertFalse(o.contains("cannot use") || o.contains("cancelled"), o);
    // Bob is in a game, so his hunger and fall damage are cancelled.
    o = run("hunger Bob", "fall Bob");
    assertTrue(o.contains("(event cancelled: FoodLevelChangeEvent)") && o.contains("(event cancelled: EntityDamageEvent)"), o);
    // Carol is not in a game, so the same events go through.
    o = run("join Carol", "hunger Carol", "fall Carol");
    assertFalse(o.contains("cancelled"), o);
    // no fall damage on an arena's respawn location
    assertTrue(run("move Carol 5 70 5", "fall Carol").contains("(event cancelled: EntityDamageEvent)"));
  }

  /** A player who dies gets the inventory back on respawn; one who quits loses the game. */
  @Test
  void deathAndQuit() throws IOException {
    start();
    arena();
    // Dave joins and quits before the game begins, so the game starts with only Alice, Bob and
    // Carol.
    run("join Alice", "hold Alice STICK", "join Dave", "as Dave spleef join a1", "quit Dave"); // Dave leaves the lobby
    enter("Alice", "Bob", "Carol");
    begin();
    String o = run("die Alice");
    // Dying during a running game counts as leaving it.
    assertTrue(o.contains("[Bob] [Spleef] Alice left the game."), o);
    run("respawn Alice");
    assertEquals(new ItemStack(Material.STICK), player("Alice").getInventory().getContents()[0]);
    assertAt(player("Alice"), 5, 70, 5);
    run("die Alice", "respawn Alice");
    assertAt(player("Alice"), 0, 64, 0); // a later death is not the game's
    o = run("quit Bob");
    // Bob quitting leaves only Carol, so she wins straight away.
    assertTrue(o.contains("[Carol] [Spleef] Bob left the game.")
            && o.contains("[console] [Spleef] Carol won the game in arena a1!"), o);
  }

  @Test
  void authorJoinNotice() throws IOException {
    start();
    String o = run("join BellaRel");
    // Only the player named BellaRel gets the version notice; Carol does not.
    assertTrue(o.contains("[BellaRel] [Spleef] This server runs bcSpleef version 1.0!"), o);
    o = run("join Carol");
    assertFalse(o.contains("This server runs"), o);
  }

  @Test
  void disableStopsGames() throws IOException {
    start();
    arena();
    Player a = alice();
    enter("Alice", "Bob");
    begin();
    // a second arena whose game still waits for players
    run("fill 20 60 0 29 60 9 SNOW_BLOCK", "as Admin //pos1 20,60,0", "as Admin //pos2 29,60,9",
            "as Admin spleef create a2", "spleef flag a2 RESPAWN_LOC 25,70,5", "spleef enable a2",
            "join Carol", "as Carol spleef join a2");
    // The plugin instance is kept so its games and arenas can still be read after the restart.
    BCSpleefPlugin plugin = (BCSpleefPlugin) server.getPluginManager().getPlugin("bcSpleef");
    assertEquals(2, plugin.getGames().size());
    Player carol = player("Carol");
    // The restart stops both games: the running one in a1 and the waiting one in a2.
    restart();
    assertTrue(plugin.getGames().isEmpty());
    // The arena's link to its game is cleared too, not only the plugin's list of games.
    assertNull(plugin.getArenas().values().iterator().next().getArenaGame());
    assertRestored(a);
    // Carol, who was still waiting in a2, is moved to a2's RESPAWN_LOC.
    assertAt(carol, 25, 70, 5);
  }
}
