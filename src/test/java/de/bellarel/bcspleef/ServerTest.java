package de.bellarel.bcspleef;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, as the server loads and joins it: console lines in,
 * what players and the console are sent out.
 */
public abstract class ServerTest {

  @TempDir
  protected Path dir;
  protected StandInServer server;
  private static final Locale LOCALE = Locale.getDefault();
  private ByteArrayOutputStream out;
  private YamlConfiguration config;

  /** Sets a key of the plug-in's config.yml before the server starts. */
  protected void config(String key, Object value) throws IOException {
    if (config == null) {
      config = YamlConfiguration.loadConfiguration(new InputStreamReader(
              getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8));
    }
    config.set(key, value);
    config.save(new File(dir.toFile(), "plugins/bcSpleef/config.yml"));
  }

  /** Starts the server, leaving out the named optional plugins. */
  protected void start(String... without) throws IOException {
    out = new ByteArrayOutputStream();
    server = new StandInServer(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8), List.of(without));
    server.start();
  }

  /** Stops the server and starts it again on the same folder. */
  protected void restart(String... without) throws IOException {
    server.stop();
    start(without);
  }

  @AfterEach
  void stopServer() {
    if (server != null) {
      server.stop();
    }
    Locale.setDefault(LOCALE);
  }

  /** Runs console lines and returns what they printed. */
  protected String run(String... lines) {
    int from = out.size();
    for (String line : lines) {
      server.execute(line);
    }
    server.awaitAsync();
    return out.toString(StandardCharsets.UTF_8).substring(from);
  }

  /** Runs n ticks (20 a second), then waits for async tasks, and returns what they printed. */
  protected String ticks(int n) {
    int from = out.size();
    server.tick(n);
    server.awaitAsync();
    return out.toString(StandardCharsets.UTF_8).substring(from);
  }

  protected Player player(String name) {
    return server.getPlayerExact(name);
  }

  /**
   * Fills a 10x10 snow floor at y 60 (x and z 0 to 9), and has the op Admin make arena a1 from it
   * with its respawn location at 5 70 5, enabled.
   */
  protected void arena() {
    run("fill 0 60 0 9 60 9 SNOW_BLOCK", "join Admin", "op Admin",
            "as Admin //pos1 0,60,0", "as Admin //pos2 9,60,9", "as Admin spleef create a1",
            "move Admin 5 70 5", "as Admin spleef flag a1 RESPAWN_LOC", "as Admin spleef enable a1");
  }
}
