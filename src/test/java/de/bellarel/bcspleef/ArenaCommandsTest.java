/*
 * Drives the /spleef arena commands end to end on the test server that ServerTest provides. Each
 * test starts the server and sends commands through run, as the console or as joined and opped
 * players. It checks the collected output, where each line starts with the sender in brackets. It
 * also checks blocks in the world, the stored files and the plugin's arena objects. restart shows
 * what survives a reload from disk, and ticks(5) comes before any block read that depends on a
 * reset.
 */
package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The arena commands of /spleef, as an op, a non-op and the console type them. */
class ArenaCommandsTest extends ServerTest {

  /**
   * Reads the block type at a position in the world named "world", so tests can check what a reset
   * has put back.
   */
  private Material block(int x, int y, int z) {
    return server.getWorld("world").getBlockAt(x, y, z).getType();
  }

  /**
   * Substring checks only. A failure names the missing text and prints the whole output.
   */
  private void has(String out, String... texts) {
    for (String t : texts) {
      assertTrue(out.contains(t), "missing <" + t + "> in:\n" + out);
    }
  }

  @Test
  void createAndArenaInfo() throws Exception {
    start();
    // The console cannot create arenas. An opped player without a WorldEdit selection is refused
    // before any layer search.
    has(run("spleef create a1"), "[console] [bcCore] This command must be executed as a player.");
    has(run("join Admin", "op Admin", "as Admin spleef create a1"),
            "[Admin] [Spleef] Select the arena with WorldEdit first (//pos1 and //pos2).");
    // The selection spans y 60..63 but holds only air, so no level has a non-air block and no
    // layer is found.
    has(run("as Admin //pos1 0,60,0", "as Admin //pos2 9,63,9", "as Admin spleef create a1"), "[Admin] [Spleef] No layer found.");
    // Filling y 60 and 62 while 61 and 63 stay air gives exactly two layers, hence "Layers: 2"
    // below.
    run("fill 0 60 0 9 60 9 SNOW_BLOCK", "fill 0 62 0 9 62 9 STONE");
    has(run("as Admin spleef create a1"), "[Admin] [Spleef] Arena created.",
            "[Admin] [Spleef] Now set where players go after a game with /spleef flag a1 RESPAWN_LOC");
    has(run("as Admin spleef create a1"), "[Admin] [Spleef] An arena with this name already exists.");
    // arenainfo, by name and by id: the defaults, one layer per filled level, classic
    String o = run("spleef arenainfo 1");
    // These values come from the DefaultConfig section of the config. No location is configured
    // there, so both show "not set".
    has(o, "--- Arena #1 ---", "Name: a1", "Enabled: no", "Minimum players: 2", "Maximum players: 8",
            "Anti-camp radius: 3", "Start automatically at: 4", "Votes allowed: yes", "Countdown: 10", "Fee: 0",
            "Game mode rotation: order", "Running game: no", "Layers: 2", "Y: 60 (BLOCKS)", "Y: 62 (BLOCKS)",
            " - classic", "Respawn location: not set", "Winner location: not set");
    // Looking an arena up by id and by name must print identical output.
    assertEquals(o, run("spleef arenainfo a1"));
    has(run("spleef arenainfo a9"), "[console] [Spleef] Arena not found.");
  }

  @Test
  void overlap() throws Exception {
    start();
    arena();
    run("fill 20 60 0 29 60 9 SNOW_BLOCK");
    // Three refused cases: a corner overlap over x/z -3..2, a single shared column at 9,9, and a
    // selection that wholly encloses a1.
    has(run("as Admin //pos1 -3,60,-3", "as Admin //pos2 2,60,2", "as Admin spleef create a2"),
            "[Admin] [Spleef] The arena would overlap another arena.");
    has(run("as Admin //pos1 9,60,9", "as Admin //pos2 12,60,12", "as Admin spleef create a2"),
            "[Admin] [Spleef] The arena would overlap another arena.");
    // a selection around the whole of a1
    has(run("as Admin //pos1 -1,60,-1", "as Admin //pos2 10,60,10", "as Admin spleef create a2"),
            "[Admin] [Spleef] The arena would overlap another arena.");
    // apart from a1: made, and without a name named after its id
    has(run("as Admin //pos1 20,60,0", "as Admin //pos2 29,60,9", "as Admin spleef create"),
            "[Admin] [Spleef] Arena created.");
    // Create without a name uses the id as the name, so arena 2 lists as "2 (2)". Both arenas
    // survive the reload.
    has(run("spleef reload", "spleef list"), "[console] [Spleef] 1 (a1)", "[console] [Spleef] 2 (2)");
    // arenas that only touch: beside a1 at x -10..-1, and at x 10..19 below a new layer of a1
    run("fill -10 60 0 -1 60 9 SNOW_BLOCK", "fill 10 50 0 19 50 9 STONE", "fill 0 55 0 9 55 9 STONE");
    has(run("as Admin //pos1 -10,60,0", "as Admin //pos2 -1,60,9", "as Admin spleef create a3"), "[Admin] [Spleef] Arena created.");
    has(run("as Admin //pos1 10,50,0", "as Admin //pos2 19,50,9", "as Admin spleef create a4"), "[Admin] [Spleef] Arena created.");
    // The new level at y 55 stays inside a1's x range 0..9, and a4 starts at x 10, so their
    // footprints still never share a column.
    has(run("as Admin spleef addlayer a1", "click Admin 0 55 0"), "[Admin] [Spleef] Layer added.");
  }

  @Test
  void removeAndList() throws Exception {
    start();
    has(run("spleef list"), "[console] [Spleef] No arenas found.");
    arena();
    // Each arena's layers live in ArenaData/Arena<id>.bcsdata. Removing the arena deletes the
    // file, as checked below.
    File layers = new File(dir.toFile(), "plugins/bcSpleef/ArenaData/Arena1.bcsdata");
    assertTrue(layers.isFile());
    has(run("spleef list"), "[console] [Spleef] 1 (a1)");
    has(run("spleef remove a1"), "[console] [Spleef] Arena removed.");
    has(run("spleef list"), "[console] [Spleef] No arenas found.");
    assertFalse(layers.exists());
  }

  @Test
  void enableDisable() throws Exception {
    start();
    run("fill 0 60 0 9 60 9 SNOW_BLOCK", "join Admin", "op Admin", "as Admin //pos1 0,60,0",
            "as Admin //pos2 9,60,9", "as Admin spleef create a1");
    // Enabling requires RESPAWN_LOC to be set.
    has(run("spleef enable a1"), "[console] [Spleef] Set the flag RESPAWN_LOC first.");
    run("as Admin spleef editmask a1", "as Admin spleef savemask a1"); // no respawn: stays disabled
    has(run("spleef flag a1 RESPAWN_LOC 5,70,5", "spleef enable a1"), "[console] [Spleef] Arena enabled.");
    has(run("spleef enable a1"), "[console] [Spleef] The arena is already enabled.");
    // Locations are shown as "X: ..., Y: ..., Z: ...".
    has(run("spleef arenainfo a1"), "Enabled: yes", "Respawn location: X: 5, Y: 70, Z: 5");
    has(run("spleef disable a1"), "[console] [Spleef] Arena disabled.");
    restart();
    // After the restart the arena is already disabled, so the disabled state was stored.
    has(run("spleef disable a1"), "[console] [Spleef] The arena is already disabled.");
    has(run("spleef arenainfo a1"), "Enabled: no");
    // A player cannot join a disabled arena.
    has(run("join Bob", "as Bob spleef join a1"), "[Bob] [Spleef] This arena is disabled at the moment.");
  }

  @Test
  void flagValues() throws Exception {
    start();
    arena();
    String bad = "[console] [Spleef] Invalid value for this flag.";
    // numbers: digits only; MIN/MAX at least 2 and not crossing; AUTOSTART 0 or 2..MAX; locations x,y,z
    has(run("spleef flag a1 FEE 25"), "[console] [Spleef] Flag FEE set to 25.");
    // Rejection reasons, with the default MAX_PLAYER of 8: MIN 1 and MAX 1 are below 2, MIN 9
    // exceeds MAX, AUTOSTART 1 is neither 0 nor in 2..8, AUTOSTART 9 exceeds MAX, -5 and x are not
    // digits, TRUE is not one of 1/0/true/false, and next is not a rotation. A location needs
    // exactly three comma-separated parts.
    for (String v : new String[]{"MIN_PLAYER 1", "MIN_PLAYER 9", "MAX_PLAYER 1", "AUTOSTART 1", "AUTOSTART 9",
            "COUNTDOWN -5", "FEE x", "PLAYER_VOTE TRUE", "GAMEMODE_ROTATION next", "RESPAWN_LOC 1,2",
            "RESPAWN_LOC 1;2;3", "RESPAWN_LOC 1,2,3,4"}) {
      has(run("spleef flag a1 " + v), bad);
    }
    // the bounds are valid (MIN = MAX = AUTOSTART); booleans: 1/0/true/false; rotation: any case
    String o = run("spleef flag a1 MAX_PLAYER 5", "spleef flag a1 MIN_PLAYER 5", "spleef flag a1 MAX_PLAYER 5",
            "spleef flag a1 AUTOSTART 5", "spleef flag a1 AUTOSTART 0", "spleef flag a1 COUNTDOWN 0",
            "spleef flag a1 anti_camp_radius 0", "spleef flag a1 PLAYER_VOTE 1", "spleef flag a1 PLAYER_VOTE 0",
            "spleef flag a1 GAMEMODE_ROTATION RANDOM");
    assertFalse(o.contains(bad), o);
    // MAX 4 would now fall below MIN 5.
    has(run("spleef flag a1 MAX_PLAYER 4"), bad);
    // locations: x,y,z, or the player's spot; the console has no spot
    has(run("move Admin 3 75 -4", "as Admin spleef flag a1 WINNER_LOC"), "[Admin] [Spleef] Flag WINNER_LOC set to 3, 75, -4.");
    has(run("spleef flag a1 RESPAWN_LOC"), "[console] [bcCore] This command must be executed as a player.");
    has(run("spleef flag a1 RESPAWN_LOC -2,64,7"), "[console] [Spleef] Flag RESPAWN_LOC set to -2,64,7.");
    has(run("spleef flag a1 COLOUR red"), "[console] [Spleef] Unknown flag, see /spleef help flags.");
    // Each flag keeps the last value set, for example AUTOSTART 0 and PLAYER_VOTE 0.
    has(run("spleef arenainfo a1"), "Minimum players: 5", "Maximum players: 5", "Start automatically at: 0",
            "Countdown: 0", "Anti-camp radius: 0", "Fee: 25", "Votes allowed: no", "Game mode rotation: random",
            "Respawn location: X: -2, Y: 64, Z: 7", "Winner location: X: 3, Y: 75, Z: -4");
  }

  @Test
  void defaultFlag() throws Exception {
    start();
    arena();
    has(run("spleef defaultflag MAX_PLAYER 6"), "[console] [Spleef] Flag MAX_PLAYER set to 6.");
    // MIN 7 is checked against the new default MAX of 6 and refused.
    has(run("spleef defaultflag MIN_PLAYER 7"), "[console] [Spleef] Invalid value for this flag.");
    has(run("spleef defaultflag RESPAWN_LOC 4,70,4"), "[console] [Spleef] Flag RESPAWN_LOC set to 4,70,4.");
    run("fill 20 60 0 29 60 9 SNOW_BLOCK", "as Admin //pos1 20,60,0", "as Admin //pos2 29,60,9", "as Admin spleef create a2");
    // Only arenas created afterwards take the new defaults. a2 gets 6 and the default respawn
    // location, while a1 keeps 8.
    has(run("spleef arenainfo a2"), "Maximum players: 6", "Minimum players: 2", "Respawn location: X: 4, Y: 70, Z: 4");
    has(run("spleef arenainfo a1"), "Maximum players: 8");
    // defaultflag writes straight into config.yml under DefaultConfig.
    assertEquals("6", YamlConfiguration.loadConfiguration(new File(dir.toFile(), "plugins/bcSpleef/config.yml"))
            .getString("DefaultConfig.MAX_PLAYER"));
  }

  @Test
  void prizeAndSetName() throws Exception {
    start();
    arena();
    // The refused arguments are a place that is not a number, a negative value and place 0.
    // Setting place 2 to 0 removes it, so after the restart only place 1 remains.
    has(run("spleef prize a1 1 100", "spleef prize a1 2 50", "spleef prize a1 2 0"), "[console] [Spleef] Prize set.");
    for (String v : new String[]{"x 5", "1 -5", "0 5"}) {
      has(run("spleef prize a1 " + v), "[console] [Spleef] Invalid argument.");
    }
    has(run("spleef setname a1 big"), "[console] [Spleef] Name set.");
    has(run("spleef list"), "[Spleef] 1 (big)");
    // After renaming, the old name no longer finds the arena.
    has(run("spleef arenainfo a1"), "Arena not found.");
    restart();
    BCSpleefPlugin p = (BCSpleefPlugin) server.getPluginManager().getPlugin("bcSpleef");
    assertEquals(Map.of(1, 100), p.getArenas().get(1).getPrizes());
    has(run("spleef arenainfo big"), "Name: big");
  }

  @Test
  void reloadAndSave() throws Exception {
    start();
    arena();
    // One snow block is removed so the reload has something to rebuild. ticks(5) gives the queued
    // block changes time to land.
    run("fill 0 60 0 0 60 0 AIR");
    has(run("spleef reload a1"), "[console] [Spleef] Arena reloaded.");
    ticks(5);
    assertEquals(Material.SNOW_BLOCK, block(0, 60, 0));
    // save keeps the blocks as they are now: a reset then puts them back
    run("fill 3 60 3 3 60 3 STONE");
    // Save rereads the blocks into the layer, so stone at 3,60,3 becomes part of it. The next
    // reload therefore restores stone there and snow at 4,60,4.
    has(run("spleef save a1"), "[console] [Spleef] Arena saved.");
    run("fill 3 60 3 3 60 3 AIR", "fill 4 60 4 4 60 4 STONE");
    has(run("spleef reload"), "[console] [Spleef] All arenas reloaded.");
    ticks(5);
    assertEquals(Material.STONE, block(3, 60, 3));
    assertEquals(Material.SNOW_BLOCK, block(4, 60, 4));
    has(run("spleef arenainfo a1"), "Enabled: yes");
    has(run("spleef reload a9"), "[console] [Spleef] Arena not found.");
    run("as Admin spleef join a1");
    // Once a game exists, reloading that arena is refused. A full reload reports the same and
    // prints no "reloaded" message.
    has(run("spleef reload a1"), "[console] [Spleef] A game is running in this arena.");
    String o = run("spleef reload");
    has(o, "[console] [Spleef] A game is running in this arena.");
    assertFalse(o.contains("reloaded"), o);
  }

  @Test
  void gamemodes() throws Exception {
    start();
    arena();
    has(run("spleef addgamemode a1 splegg"), "[console] [Spleef] Game mode added.");
    restart();
    // Game modes persist across restarts, and their names are case-sensitive.
    has(run("spleef addgamemode a1 splegg"), "[console] [Spleef] The arena already has this game mode.");
    has(run("spleef addgamemode a1 Splegg"), "[console] [Spleef] Unknown game mode");
    has(run("spleef removegamemode a1 classic"), "[console] [Spleef] Game mode removed.");
    restart();
    has(run("spleef removegamemode a1 classic"), "[console] [Spleef] The arena does not have this game mode.");
    has(run("spleef removegamemode a1 timespleef"), "[console] [Spleef] Unknown game mode");
    // Removing the last remaining mode is refused.
    has(run("spleef removegamemode a1 splegg"), "[console] [Spleef] An arena needs at least one game mode.");
    has(run("spleef setgamemodes a1 bowspleef,powerspleef,bowspleef"), "[console] [Spleef] Game modes set.");
    // One unknown name makes the whole set fail, so the list stays bowspleef, powerspleef from the
    // line above.
    has(run("spleef setgamemodes a1 classic,spleef"), "[console] [Spleef] Unknown game mode");
    String o = run("spleef arenainfo a1");
    has(o, " - bowspleef", " - powerspleef");
    assertFalse(o.contains(" - splegg") || o.contains(" - classic"), o);
  }

  /** The mode the next game in a1 has, as its first player is told; the game is then stopped. */
  private String nextMode() {
    // Joining creates the game that announces its mode. Stopping it lets the next call create a
    // fresh game.
    String o = run("as Admin spleef join a1", "spleef stop a1");
    int i = o.indexOf("[Admin] [Spleef] Game mode: ");
    assertTrue(i >= 0, o);
    // 28 is the length of "[Admin] [Spleef] Game mode: ". The mode name runs from there to the end
    // of that line.
    return o.substring(i + 28, o.indexOf('\n', i));
  }

  @Test
  void rotationAndForcedMode() throws Exception {
    start();
    arena();
    run("spleef addgamemode a1 splegg", "spleef addgamemode a1 powerspleef");
    // Order rotation starts with nextmode unset. indexOf gives -1, so (-1 + 1) % 3 = 0 picks
    // classic, then 1, then 2, then wraps to 0.
    assertEquals("Classic Spleef", nextMode());
    assertEquals("Splegg", nextMode());
    assertEquals("Power Spleef", nextMode());
    assertEquals("Classic Spleef", nextMode());
    has(run("spleef forcegamemode a1 powerspleef"), "[console] [Spleef] The next game will have this game mode.");
    has(run("spleef forcegamemode a1 bowspleef"), "[console] [Spleef] The arena does not have this game mode.");
    has(run("spleef forcegamemode a1 tennis"), "[console] [Spleef] Unknown game mode");
    // A forced mode is used once. Rotation then continues after it, and (2 + 1) % 3 = 0 brings
    // classic back.
    assertEquals("Power Spleef", nextMode());
    assertEquals("Classic Spleef", nextMode());
    // while a game exists the arena's settings are locked
    run("as Admin spleef join a1");
    // While a game exists, settings commands are refused.
    has(run("spleef forcegamemode a1 splegg"), "[console] [Spleef] A game is running in this arena.");
    has(run("spleef flag a1 FEE 3"), "[console] [Spleef] A game is running in this arena.");
  }

  @Test
  void helpFlagsAndLayers() throws Exception {
    start();
    String o = run("spleef help flags");
    has(o, "[console] [Spleef] Available flags:", "RESPAWN_LOC - Where players go after a game",
            "GAMEMODE_ROTATION - How the next game mode is picked", "COUNTDOWN - Seconds of the countdown");
    // Each help topic lists only its own content. bcs reaches the same commands, and an unknown
    // topic prints the usage of both topics.
    assertFalse(o.contains("layer types"), o);
    o = run("bcs help layers");
    has(o, "[console] [Spleef] Available layer types:", "BLOCKS - Keeps the blocks",
            "RANDOM_FROM type1,type2,... - One of the given block types");
    assertFalse(o.contains("Available flags"), o);
    has(run("spleef help masks"), "[console] [bcCore] Usage: /spleef help flags", "[console] [bcCore] Usage: /spleef help layers");
  }

  @Test
  void helpListing() throws Exception {
    start();
    run("join Admin", "op Admin", "join Bob");
    String admin = run("as Admin spleef");
    // An op sees admin commands such as create and help layers.
    has(admin, "[Admin] [bcCore] --- Commands of bcSpleef ---", "[Admin] /spleef create [name] - Creates an arena",
            "[Admin] /spleef help layers - Lists the layer types.", "[Admin] /spleef join <name|id> - Joins the game");
    String bob = run("as Bob spleef help");
    has(bob, "[Bob] [bcCore] --- Commands of bcSpleef ---", "[Bob] /spleef join <name|id> - Joins the game",
            "[Bob] /spleef stats [player]", "[Bob] /spleef leave");
    for (String admins : new String[]{"create", "flag", "help flags", "list", "stop", "forcegamemode"}) {
      assertFalse(bob.contains("/spleef " + admins), bob);
    }
    // Bob's listing has exactly ten lines: the header and nine commands he may use.
    assertEquals(9, bob.split("\n").length - 1, bob);
  }

  @Test
  void commandLookup() throws Exception {
    start();
    arena();
    run("join Bob");
    // An unknown subcommand names the root that was typed, spleef or bcs.
    has(run("spleef fly a1"), "[console] [bcCore] Unknown command: fly. Type /spleef for a list of commands.");
    has(run("bcs fly"), "Type /bcs for a list of commands.");
    has(run("spleef enable"), "[console] [bcCore] Usage: /spleef enable <name|id>");
    has(run("spleef prize a1 1"), "[console] [bcCore] Usage: /spleef prize <name|id> <place> <value>");
    // Too few arguments, as well as extra ones for list, print the usage line.
    has(run("spleef list a1"), "[console] [bcCore] Usage: /spleef list");
    has(run("spleef disable a9"), "[console] [Spleef] Arena not found.");
    for (String c : new String[]{"disable a1", "flag a1 FEE 5", "remove a1", "help flags", "list"}) {
      // Bob may not use any admin command, including list and help flags.
      has(run("as Bob spleef " + c), "[Bob] [bcCore] You do not have permission to use this command.");
    }
    // Subcommand names are matched regardless of case. arenainfo lines carry only the sender
    // prefix.
    has(run("bcs ARENAINFO a1"), "[console] Fee: 0", "[console] Enabled: yes");
  }

  @Test
  void storedAcrossRestart() throws Exception {
    start();
    run("fill 0 62 0 9 62 9 STONE", "fill 20 60 0 29 60 9 SNOW_BLOCK");
    arena();
    run("as Admin //pos1 20,60,0", "as Admin //pos2 29,60,9", "as Admin spleef create a2", "spleef remove a1");
    // a3 gets id 3 even though a1 was removed, so ids are not reused. Its selection covers y
    // 60..62 and gives two layers.
    run("fill 0 60 0 9 60 9 SNOW_BLOCK", "as Admin //pos1 0,60,0", "as Admin //pos2 9,62,9", "as Admin spleef create a3",
            "spleef flag a3 FEE 7", "spleef flag a3 RESPAWN_LOC 5,70,5", "spleef flag a3 WINNER_LOC 1,80,1",
            "spleef enable a3", "spleef setgamemodes a3 splegg", "spleef prize a3 1 100", "spleef prize a3 3 10");
    restart();
    String o = run("spleef arenainfo a3");
    has(o, "--- Arena #3 ---", "Name: a3", "Enabled: yes", "Fee: 7", "Layers: 2", "Y: 60 (BLOCKS)", "Y: 62 (BLOCKS)",
            " - splegg", "Respawn location: X: 5, Y: 70, Z: 5", "Winner location: X: 1, Y: 80, Z: 1");
    assertFalse(o.contains(" - classic"), o);
    o = run("spleef list");
    has(o, "[console] [Spleef] 2 (a2)", "[console] [Spleef] 3 (a3)");
    assertFalse(o.contains("a1"), o);
    BCSpleefPlugin p = (BCSpleefPlugin) server.getPluginManager().getPlugin("bcSpleef");
    assertEquals(Map.of(1, 100, 3, 10), p.getArenas().get(3).getPrizes());
    // Only arenas that still exist keep a content file.
    assertTrue(new File(dir.toFile(), "plugins/bcSpleef/ArenaData/Arena3.bcsdata").isFile());
    assertFalse(new File(dir.toFile(), "plugins/bcSpleef/ArenaData/Arena1.bcsdata").exists());
    // the stored layers are what a reset puts back
    run("fill 0 60 0 9 62 9 AIR", "spleef reload a3");
    ticks(5);
    assertEquals(Material.SNOW_BLOCK, block(9, 60, 9));
    assertEquals(Material.STONE, block(0, 62, 0));
    // The reload rebuilds both stored layers. y 61 was never a layer, so it stays air.
    assertEquals(Material.AIR, block(0, 61, 0));
  }
}
