package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bellarel.bcspleef.game.modes.BowListener;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Game modes, anti-camp, layer removal, fee and prizes, the lobby wall, optional plugins. */
class ModesTest extends ServerTest {

  /** Sets the modes of a1; Alice and Bob join it and Admin starts it (21 ticks). */
  private String game(String modes) {
    return run("as Admin spleef setgamemodes a1 " + modes, "join Alice", "join Bob",
            "as Alice spleef join a1", "as Bob spleef join a1", "as Admin spleef start 1 a1") + ticks(21);
  }

  /** Runs "action x 60 z" at the block under the loser, then drops the loser out of the arena. */
  private String knockOut(String action, String loser) {
    Location l = player(loser).getLocation();
    return run(action + " " + l.getBlockX() + " 60 " + l.getBlockZ(),
            "move " + loser + " " + l.getBlockX() + " 55 " + l.getBlockZ());
  }

  private Material type(int x, int y, int z) {
    return server.getWorld("world").getBlockAt(x, y, z).getType();
  }

  @Test
  void powerspleef() throws Exception {
    start();
    run("fill -1 60 -1 10 60 10 STONE");
    arena();
    run("as Admin spleef setgamemodes a1 powerspleef", "join Alice", "join Bob",
            "as Alice spleef join a1");
    assertTrue(run("as Bob spleef join a1").contains("[Bob] [Spleef] Game mode: Power Spleef"));
    // Jump II and Speed I from the join on
    assertEquals("[JUMP:1t2147483647, SPEED:0t2147483647]", player("Bob").getActivePotionEffects().toString());
    run("as Admin spleef start 1 a1");
    assertTrue(ticks(21).contains("[Alice] [Spleef] The game has started!"));
    // a hit breaks its block and each of its 8 neighbours in the mask with a chance of 30%:
    // 16 hits at x and z 0, 3, 6, 9 break some of their 84 neighbours (all fail: 0.7^84) and
    // none of the 44 stone blocks around the mask (0.7^44 if the mask were not checked)
    for (int x = 0; x < 10; x += 3) {
      for (int z = 0; z < 10; z += 3) {
        run("hit Alice " + x + " 60 " + z);
        assertEquals(Material.AIR, type(x, 60, z));
      }
    }
    int broken = 0;
    for (int x = -1; x < 11; x++) {
      for (int z = -1; z < 11; z++) {
        boolean mask = x >= 0 && x < 10 && z >= 0 && z < 10;
        broken += mask && type(x, 60, z) == Material.AIR ? 1 : 0;
        assertTrue(mask || type(x, 60, z) == Material.STONE);
      }
    }
    assertTrue(broken > 16, "" + broken);
    String o = knockOut("hit Alice", "Bob");
    assertTrue(o.contains("[Alice] [Spleef] Bob was knocked out by Alice."), o);
    assertTrue(o.contains("Alice won the game in arena a1!"), o);
    // the effects end with the game
    assertTrue(player("Bob").getActivePotionEffects().isEmpty());
    assertTrue(player("Alice").getActivePotionEffects().isEmpty());
  }

  @Test
  void splegg() throws Exception {
    start();
    arena();
    run("as Admin spleef setgamemodes a1 splegg", "join Alice", "as Alice spleef join a1");
    for (int i = 0; i < 9; i++) {
      assertEquals(new ItemStack(Material.EGG, 16), player("Alice").getInventory().getItem(i));
    }
    projectileGame("egg", "arrow");
  }

  @Test
  void bowspleef() throws Exception {
    start();
    arena();
    run("as Admin spleef setgamemodes a1 bowspleef", "join Alice", "as Alice spleef join a1");
    ItemStack bow = new ItemStack(Material.BOW);
    bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
    bow.addEnchantment(Enchantment.DURABILITY, 3);
    assertEquals(bow, player("Alice").getInventory().getItem(0));
    assertEquals(new ItemStack(Material.ARROW), player("Alice").getInventory().getItem(1));
    // the game of a lobby left empty is dropped with its listener
    run("as Alice spleef leave");
    assertTrue(HandlerList.getRegisteredListeners().stream().noneMatch(r -> r.getListener() instanceof BowListener));
    run("as Alice spleef join a1");
    projectileGame("arrow", "egg");
  }

  /** Only hits of Alice's projectile on layer blocks of the running game break them. */
  private void projectileGame(String projectile, String other) {
    run("fill 10 60 0 10 60 0 STONE", "shoot Alice " + projectile + " 1 60 1");
    assertEquals(Material.SNOW_BLOCK, type(1, 60, 1), "before the start");
    run("join Bob", "as Bob spleef join a1", "as Admin spleef start 1 a1");
    ticks(21);
    run("shoot Alice " + projectile + " 10 60 0", "shoot Alice " + other + " 1 60 1",
            "hit Alice 1 60 1", "join Carl", "shoot Carl " + projectile + " 1 60 1");
    assertEquals(Material.STONE, type(10, 60, 0), "outside the mask");
    assertEquals(Material.SNOW_BLOCK, type(1, 60, 1), "other projectile, hit, or not in the game");
    run("shoot Alice " + projectile + " 1 60 1");
    assertEquals(Material.AIR, type(1, 60, 1));
    // the shooter is credited with the knockout
    String o = knockOut("shoot Alice " + projectile, "Bob");
    assertTrue(o.contains("[Alice] [Spleef] Bob was knocked out by Alice."), o);
    assertTrue(o.contains("Alice won the game in arena a1!"), o);
  }

  @Test
  void antiCamp() throws Exception {
    start();
    arena();
    game("classic");
    // the task samples every 20 ticks from the start; the 9th sample sees no move within the radius
    assertFalse(ticks(160).contains("Do not camp"));
    Location b = player("Bob").getLocation();
    // Bob moves by ANTI_CAMP_RADIUS (3) once, which clears the next 8 samples
    run("move Bob " + (b.getBlockX() < 5 ? b.getX() + 3 : b.getX() - 3) + " 61 " + b.getZ());
    String o = ticks(1);
    assertTrue(o.contains("[Alice] [Spleef] Do not camp! Move at least 3 blocks, or you will be teleported down in 5 seconds."), o);
    assertFalse(o.contains("[Bob] [Spleef] Do not camp"), o);
    // five more unmoved samples (one a second) and the camper is dropped by 2 blocks
    assertFalse(ticks(99).contains("teleported down for camping"));
    assertEquals(61, player("Alice").getLocation().getY());
    o = ticks(1);
    assertTrue(o.contains("[Alice] [Spleef] You were teleported down for camping."), o);
    assertFalse(o.contains("[Bob] [Spleef] You were teleported"), o);
    assertEquals(59, player("Alice").getLocation().getY());
    assertEquals(61, player("Bob").getLocation().getY());
  }

  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void topLayerRemoval(boolean deleteLayers) throws Exception {
    config("anticamp_delete_layers", deleteLayers);
    start();
    arena();
    run("fill 0 65 0 9 65 9 SNOW_BLOCK", "as Admin spleef addlayer a1", "click Admin 0 65 0");
    run("join Alice", "join Bob", "as Alice spleef join a1", "as Bob spleef join a1");
    assertEquals(66, player("Alice").getLocation().getY());
    // Alice goes down to the bottom layer: only Bob stays above the top layer
    Location a = player("Alice").getLocation();
    run("move Alice " + a.getX() + " 61 " + a.getZ(), "as Admin spleef start 1 a1");
    // a countdown of 10 samples (one a second) from the start, then the top layer goes
    String o = ticks(21) + ticks(200);
    assertEquals(deleteLayers, o.contains("[Bob] [Spleef] The top layer will be removed in 5 seconds."), o);
    assertEquals(deleteLayers, o.contains("[Bob] [Spleef] The top layer will be removed in 1 second."), o);
    assertEquals(Material.SNOW_BLOCK, type(3, 65, 3));
    o = ticks(2);
    assertEquals(deleteLayers, o.contains("[Bob] [Spleef] The top layer has been removed."), o);
    for (int x = 0; x < 10; x++) {
      for (int z = 0; z < 10; z++) {
        assertEquals(deleteLayers ? Material.AIR : Material.SNOW_BLOCK, type(x, 65, z));
        assertEquals(Material.SNOW_BLOCK, type(x, 60, z));
      }
    }
  }

  @Test
  void feeAndPrize() throws Exception {
    start();
    arena();
    run("as Admin spleef flag a1 FEE 5", "as Admin spleef prize a1 1 20",
            "join Bob", "join Carl", "join Dave", "money Bob 3", "money Carl 10", "money Dave 10");
    String o = run("as Bob spleef join a1", "as Carl spleef join a1", "as Dave spleef join a1");
    assertTrue(o.contains("[Bob] [Spleef] You do not have enough money to join."), o);
    assertFalse(o.contains("[Bob] [Spleef] You joined the game."), o);
    assertTrue(o.contains("[Carl] [Spleef] You joined the game."), o);
    assertTrue(run("money Carl").contains("Carl has $10.00."));
    run("as Admin spleef start 1 a1");
    ticks(21);
    assertTrue(run("money Carl").contains("Carl has $5.00."));
    assertTrue(run("money Bob").contains("Bob has $3.00."));
    // Carl wins place 1 and its prize; Dave (place 2) gets nothing
    o = knockOut("hit Carl", "Dave");
    assertTrue(o.contains("[Carl] [Spleef] You won $20.00 for place 1."), o);
    assertTrue(run("money Carl").contains("Carl has $25.00."));
    assertTrue(run("money Dave").contains("Dave has $5.00."));
  }

  @Test
  void lobbyWall() throws Exception {
    start();
    arena();
    String o = run("as Admin spleef lobbywall");
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | EMPTY | 0/8"), o);
    assertTrue(o.contains("[sign 6 71 6]  |  |  | "), o);
    // a wall from id 2 on shows no arena
    o = run("move Admin 20 70 20", "as Admin spleef lobbywall 2");
    assertTrue(o.contains("[sign 20 71 21]  |  |  | "), o);
    o = run("join Alice", "as Alice spleef join a1");
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | WAITING | 1/8"), o);
    o = run("join Bob", "as Bob spleef join a1", "as Admin spleef start 1 a1");
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | WAITING | 2/8"), o);
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | STARTING | 2/8"), o);
    o = ticks(21);
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | RUNNING | 2/8"), o);
    o = run("spleef stop a1", "spleef disable a1");
    assertTrue(o.contains("[sign 5 71 6] JOIN | a1 | DISABLED | 0/8"), o);
  }

  @Test
  void withoutVault() throws Exception {
    start("Vault");
    arena();
    run("as Admin spleef flag a1 FEE 5", "as Admin spleef prize a1 1 20");
    String o = game("classic");
    assertTrue(o.contains("[Bob] [Spleef] You joined the game."), o);
    assertTrue(o.contains("[Bob] [Spleef] The game has started!"), o);
    o = knockOut("hit Alice", "Bob");
    assertTrue(o.contains("Alice won the game in arena a1!"), o);
    assertFalse(o.contains("You won"), o);
  }

  @Test
  void withoutSignWalls() throws Exception {
    start("bcsignwalls");
    arena();
    String o = run("as Admin spleef lobbywall");
    assertTrue(o.contains("[Admin] Unknown command."), o);
    o = game("classic");
    assertTrue(o.contains("[Bob] [Spleef] The game has started!"), o);
  }

  @Test
  void withoutSQLibrary() throws Exception {
    config("use_database", true);
    start("SQLibrary");
    arena();
    game("classic");
    knockOut("hit Alice", "Bob");
    String o = run("spleef stats Alice");
    assertTrue(o.contains("Statistics of Alice") && o.contains("[console] Wins: 1"), o);
    assertTrue(new File(dir.toFile(), "plugins/bcSpleef/games.yml").exists());
  }
}
