/*
 * Plays Spleef games through the server harness and checks the text that the stats, top, history,
 * gameinfo and achievements commands print, with the plug-in storing to YAML files or to a MySQL
 * database. game() plays one game and show() gathers the output of every SHOW line;
 * twoGamesShownAndKept() is the shared scenario that both storage tests run after arena(). The
 * database tests give each run its own table prefix through database(), and dropTables() removes
 * the tables under that prefix after each test. A null prefix means no database was configured, so
 * dropTables() skips.
 */
package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Statistics, the stats commands and achievements, in YAML and in MySQL (MariaDB on the machine). */
class StatsTest extends ServerTest {

  /**
   * Used only by this test's own JDBC connections in tables() and dropTables(); it always names
   * port 3306, whatever port database() gave the plug-in.
   */
  private static final String URL = "jdbc:mysql://localhost:3306/test";
  /** Console lines that show everything stored; run one at a time (with a database they run async). */
  private static final String[] SHOW = {"spleef stats Alice", "spleef stats Bob", "spleef stats Nobody",
    "spleef top", "spleef gamehistory", "spleef gameinfo 1", "spleef gameinfo 99", "spleef knockouthistory",
    "spleef achievements Alice"};
  /**
   * Set only by database(). JUnit makes a new instance for each test method by default, so this
   * stays null in tests that never call it.
   */
  private String prefix;

  /** Alice and Bob play a game in a1 that Bob starts: Alice breaks the block under Bob, Bob falls, Alice wins. */
  private String game() {
    // Needs arena a1, so arena() must run first; the 40 ticks (two seconds) pass before Bob's
    // position is read.
    String o = run("join Alice", "join Bob", "op Bob", "as Alice spleef join a1", "as Bob spleef join a1",
            "as Bob spleef start 1") + ticks(40);
    // Bob's position is read after those ticks, so the break hits the snow block at y 60 under
    // wherever he stands, and the move drops him below the floor.
    Location b = player("Bob").getLocation();
    o += run("break Alice " + b.getBlockX() + " 60 " + b.getBlockZ(), "move Bob " + b.getBlockX() + " 55 " + b.getBlockZ());
    // The result joins everything printed from the joins through the 60 closing ticks (three
    // seconds), so callers can search the whole game.
    return o + ticks(60);
  }

  /**
   * Each SHOW line gets its own run() call, so its async output is awaited before the next line
   * starts. The joined text then keeps a fixed order, which the assertEquals after the restart
   * depends on.
   */
  private String show() {
    StringBuilder o = new StringBuilder();
    for (String line : SHOW) {
      o.append(run(line));
    }
    return o.toString();
  }

  /** Plays two games, checks what the commands show and that a restart keeps it all. */
  private void twoGamesShownAndKept() throws Exception {
    // Checked before any game, so the empty store is covered too.
    assertTrue(run("spleef top").contains("[console] [Spleef] Nothing found."));
    String g1 = game();
    assertTrue(g1.contains("[Bob] [Spleef] Bob was knocked out by Alice."), g1);
    assertTrue(g1.contains("[console] [Spleef] Alice won the game in arena a1!"), g1);
    for (String told : new String[] {"[Alice] [Spleef] First Game", "[Bob] [Spleef] First Game",
      "[Alice] [Spleef] First Shove", "[Alice] [Spleef] First Knockout"}) {
      assertTrue(g1.contains(told), g1);
    }
    assertFalse(g1.contains("Classic Winner"), g1); // a silent achievement
    String g2 = game();
    assertFalse(g2.contains("First"), g2); // told the first time only

    String s = show();
    for (String line : new String[] {
      // Alice: 2 knockouts, 2 wins; FIRST_GAME, FIRST_KNOCKOUT, FIRST_SHOVE, WIN_CLASSIC
      "Statistics of Alice ---\n[console] Knockouts: 2\n[console] Played games: 2\n[console] Knockouts per game: 1.0\n"
      + "[console] \n[console] Achievements: 4 / 18\n[console] \n[console] Wins: 2\n[console] Second places: 0\n",
      "Statistics of Bob ---\n[console] Knockouts: 0\n[console] Played games: 2\n[console] Knockouts per game: 0.0\n"
      + "[console] \n[console] Achievements: 1 / 18\n[console] \n[console] Wins: 0\n[console] Second places: 2\n",
      "[console] [Spleef] There are no statistics of this player.",
      // 2 knockouts + FIRST_GAME 5 + FIRST_KNOCKOUT 5 (once each) + FIRST_SHOVE 2x1 + WIN_CLASSIC 2x3
      "Top 5 players, page 1 ---\n[console] Rank 1: Alice (20 points)\n[console] [Spleef]  --- Game history",
      "Game history, page 1 --- \n[console] 2: Arena 1, 2 players, Classic Spleef\n[console] 1: Arena 1, 2 players, Classic Spleef\n",
      "Game:  #1 ---\n[console] Arena: 1\n[console] Game mode: Classic Spleef\n[console] Started by: Bob\n"
      + "[console] Players: 2\n[console] First place: Alice\n[console] Second place: Bob\n[console] Third place: -\n"
      + "[console] Stop reason: Win Alice\n[console] [Spleef] Game not found.\n",
      "Knockout history, page 1 --- \n[console] Game #2: Bob by Alice\n[console] Game #1: Bob by Alice\n",
      "[console] First Game: Play your first game of Spleef.\n[console] First Knockout: Knock out another player.\n"
      + "[console] First Shove: Make the first knockout of a game. (x2)\n",
      "[console] Classic Winner: Win a game of classic Spleef. (x2)\n[console] Classic Master: Win 50 games of classic Spleef.\n"}) {
      assertTrue(s.contains(line), s);
    }
    // The same stats command run by a player with no name shows that player's own statistics; from
    // the console it is refused.
    String own = run("as Alice spleef stats");
    assertTrue(own.contains("[Alice] [Spleef]  --- Statistics of Alice ---\n[Alice] Knockouts: 2\n"), own);
    assertTrue(run("spleef stats").contains("[console] [bcCore] This command must be executed as a player."));

    // The restart reuses the same folder, and the same await-then-tick steps as database() let the
    // plug-in settle. show() must then print exactly what it printed before.
    restart();
    server.awaitAsync();
    ticks(1);
    assertEquals(s, show());

    // stopped by an admin: no first place; Carol fell out unknocked, third with no played game
    run("join Alice", "join Bob", "join Carol", "as Alice spleef join a1", "as Bob spleef join a1",
            "as Carol spleef join a1", "spleef start 1 a1");
    ticks(40);
    Location c = player("Carol").getLocation();
    // Carol leaves the floor and the console stops the game in the same run, so no knockout and no
    // winner are recorded.
    run("move Carol " + c.getBlockX() + " 55 " + c.getBlockZ(), "spleef stop a1");
    // The game is number 3 because it follows the two games played above.
    String g3 = run("spleef gameinfo 3") + run("spleef stats Carol");
    assertTrue(g3.contains("First place: -\n[console] Second place: -\n[console] Third place: Carol\n"
            + "[console] Stop reason: Stopped by CONSOLE\n[console] [Spleef] There are no statistics of this player."), g3);
  }

  @Test
  void yamlStatsAndAchievements() throws Exception {
    start();
    arena();
    twoGamesShownAndKept();
    // Only the YAML store writes games.yml; mysqlStatsAndAchievements checks that it is absent.
    assertTrue(Files.exists(dir.resolve("plugins/bcSpleef/games.yml")));
  }

  /** Points the plug-in at the test database, its tables under a prefix of this run. */
  private void database(int port) throws Exception {
    // The nanoTime makes each run's prefix unique, so tables() and dropTables() touch only this
    // run's tables.
    prefix = "t" + System.nanoTime() + "_";
    config("use_database", true);
    config("host", "localhost");
    config("port", port);
    config("database", "test");
    config("username", "root");
    config("password", "");
    config("prefix", prefix);
    start();
    server.awaitAsync(); // the database is opened on another thread,
    ticks(1); // then the command set is chosen again on the server thread
  }

  /**
   * Lists the tables of the test schema that start with the prefix, with the prefix removed,
   * sorted by the TreeSet; for example t123_games becomes games.
   */
  private Set<String> tables() throws Exception {
    Set<String> t = new TreeSet<>();
    try (Connection c = DriverManager.getConnection(URL, "root", ""); ResultSet rs = c.getMetaData().getTables("test", null, "%", null)) {
      while (rs.next()) {
        if (rs.getString("TABLE_NAME").startsWith(prefix)) {
          t.add(rs.getString("TABLE_NAME").substring(prefix.length()));
        }
      }
    }
    return t;
  }

  /**
   * The server is stopped before any table is dropped, so the plug-in no longer has them in use.
   */
  @AfterEach
  void dropTables() throws Exception {
    if (prefix == null) {
      return;
    }
    server.stop();
    List<String> drop = new ArrayList<>();
    for (String t : tables()) {
      // Each full name is quoted in backticks, and all are dropped by one DROP TABLE statement;
      // the isEmpty check keeps that statement from running with an empty list.
      drop.add("`" + prefix + t + "`");
    }
    if (!drop.isEmpty()) {
      try (Connection c = DriverManager.getConnection(URL, "root", ""); Statement st = c.createStatement()) {
        st.executeUpdate("DROP TABLE " + String.join(", ", drop));
      }
    }
  }

  @Test
  void mysqlStatsAndAchievements() throws Exception {
    database(3306);
    // database() alone has created all four tables before any game is played.
    assertEquals(Set.of("achievements", "games", "knockouts", "versions"), tables());
    arena();
    twoGamesShownAndKept();
    assertFalse(Files.exists(dir.resolve("plugins/bcSpleef/games.yml")));
  }

  @Test
  void mysqlWithoutAchievements() throws Exception {
    // This must come before database(): config() keeps its loaded YAML in a field, so this key is
    // still there when database() adds its keys and starts the server.
    config("enable_achievements", false);
    database(3306);
    String o = run("spleef help");
    assertTrue(o.contains("/spleef stats") && !o.contains("achievements"), o);
  }

  @Test
  void unreachableDatabaseFallsBackToYaml() throws Exception {
    // The test relies on no database answering on port 1, so the plug-in falls back to YAML.
    // prefix is still set, and dropTables() then finds no tables to drop.
    database(1);
    arena();
    game();
    // After one game, Alice's stats show one win and the First Knockout achievement read back from
    // the YAML store.
    String s = run("spleef stats Alice") + run("spleef achievements Alice");
    assertTrue(s.contains("[console] Wins: 1\n"), s);
    assertTrue(s.contains("[console] First Knockout: Knock out another player.\n"), s);
    assertTrue(Files.exists(dir.resolve("plugins/bcSpleef/games.yml")));
  }
}
