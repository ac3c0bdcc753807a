package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

/** Layers (addlayer, changelayer, removelayer), the mask editor and arena resets. */
class LayerTest extends ServerTest {

  /** Admin runs a layer command and clicks a block at height y; the block task then runs. */
  private String layer(String command, int y) {
    return run("as Admin spleef " + command, "click Admin 0 " + y + " 0") + ticks(5);
  }

  /** The distinct "TYPE:data" of the blocks at height y, x from x1 to x2, z 0 to 9. */
  private Set<String> kinds(int y, int x1, int x2) {
    Set<String> s = new TreeSet<>();
    for (int x = x1; x <= x2; x++) {
      for (int z = 0; z < 10; z++) {
        Block b = server.getWorld("world").getBlockAt(x, y, z);
        s.add(b.getType() + ":" + b.getData());
      }
    }
    return s;
  }

  private Set<String> floor() {
    return kinds(60, 0, 9);
  }

  private String reload() {
    return run("spleef reload a1") + ticks(5);
  }

  @Test
  void addAndRemoveLayer() throws Exception {
    start();
    arena();
    run("fill 0 63 0 4 63 9 STONE");
    String o = layer("addlayer a1 FILLED WOOL:5", 63);
    assertTrue(o.contains("Click a block at the height of the layer.") && o.contains("Layer added."), o);
    o = run("spleef arenainfo a1");
    assertTrue(o.contains("Layers: 2") && o.contains("Y: 63 (FILLED)"), o);
    // the mask is where blocks stood; the content file (also after a save) brings the layer back
    run("fill 0 63 0 9 63 9 AIR", "spleef save a1");
    assertTrue(reload().contains("Arena reloaded."));
    assertEquals(Set.of("WOOL:5"), kinds(63, 0, 4));
    assertEquals(Set.of("AIR:0"), kinds(63, 5, 9));

    assertTrue(layer("addlayer a1", 60).contains("There is already a layer at this height."));
    assertTrue(layer("addlayer a1 FOO", 64).contains("Unknown layer type"));
    assertTrue(layer("addlayer a1 FILLED", 64).contains("More arguments expected."));
    // a layer may not reach into another arena (a2 lies below a1)
    run("fill 0 50 0 9 50 9 STONE", "as Admin //pos1 0,50,0", "as Admin //pos2 9,50,9", "as Admin spleef create a2");
    assertTrue(layer("addlayer a1", 55).contains("The arena would overlap another arena."));
    assertTrue(layer("removelayer a1", 63).contains("Layer removed."));
    assertTrue(layer("removelayer a1", 63).contains("No layer found."));
    reload();
    o = run("spleef arenainfo a1");
    assertTrue(o.contains("Layers: 1") && !o.contains("Y: 63"), o);
    // the last layer stays, so a new one can take its bounds
    assertTrue(layer("removelayer a1", 60).contains("No layer found."));
    assertTrue(layer("addlayer a1", 63).contains("Layer added."));
  }

  @Test
  void changeLayerTypes() throws Exception {
    start();
    arena();
    layer("changelayer a1 FILLED STONE", 60);
    // FILLED, MIXED_FROM and RANDOM_FROM may be given again with other blocks
    assertTrue(layer("changelayer a1 FILLED STONE:1", 60).contains("Layer changed."));
    assertEquals(Set.of("STONE:1"), floor());
    String[][] coloured = {{"MIXED_WOOL", "WOOL"}, {"MIXED_CLAY", "STAINED_CLAY"},
        {"MIXED_GLASS", "STAINED_GLASS"}, {"RANDOM_WOOL", "WOOL"}};
    for (String[] c : coloured) {
      assertTrue(layer("changelayer a1 " + c[0], 60).contains("Layer changed."), c[0]);
      Set<String> k = floor();
      for (String s : k) {
        int data = Integer.parseInt(s.substring(s.indexOf(':') + 1));
        assertTrue(s.startsWith(c[1] + ":") && data >= 0 && data <= 15, c[0] + " " + k);
      }
      // 100 blocks: a mixed layer has more than one colour, a random one exactly one
      assertEquals(c[0].startsWith("RANDOM"), k.size() == 1, c[0] + " " + k);
    }
    assertTrue(layer("changelayer a1 RANDOM_WOOL", 60).contains("The layer already has this type."));
    assertTrue(layer("changelayer a1 FOO", 60).contains("Unknown layer type"));
    assertTrue(layer("changelayer a1 MIXED_WOOL", 61).contains("No layer found."));

    assertTrue(layer("changelayer a1 MIXED_FROM DIRT,WOOL:3", 60).contains("Layer changed."));
    run("fill 0 60 0 9 60 9 AIR");
    reload();
    assertEquals(Set.of("DIRT:0", "WOOL:3"), floor());
    layer("changelayer a1 RANDOM_FROM GOLD_BLOCK", 60);
    layer("changelayer a1 RANDOM_FROM DIRT,WOOL:3", 60);
    Set<String> k = floor();
    assertTrue(k.size() == 1 && Set.of("DIRT:0", "WOOL:3").containsAll(k), k.toString());

    // BLOCKS stores the blocks standing now (there must be some) and puts them back on a reset
    run("fill 0 60 0 9 60 9 AIR");
    assertTrue(layer("changelayer a1 BLOCKS", 60).contains("No layer found."));
    run("fill 0 60 0 9 60 9 GOLD_BLOCK");
    assertTrue(layer("changelayer a1 BLOCKS", 60).contains("Layer changed."));
    run("fill 0 60 0 9 60 9 AIR");
    reload();
    assertEquals(Set.of("GOLD_BLOCK:0"), floor());
  }

  @Test
  void maskEditor() throws Exception {
    start();
    arena();
    run("fill 3 63 3 3 63 3 STONE");
    layer("addlayer a1", 63);
    assertTrue(run("as Admin spleef editmask a1").contains("Mask editor loaded."));
    assertEquals(Set.of("ENDER_STONE:0"), floor());
    assertEquals(Set.of("AIR:0", "ENDER_STONE:0"), kinds(63, 0, 9));
    String o = run("as Admin spleef addlayer a1", "spleef arenainfo a1");
    assertTrue(o.contains("This command cannot be used while the arena is in edit mode.") && o.contains("Enabled: no"), o);
    // a hit toggles a block back to its original and again to the mask material
    run("hit Admin 0 60 0");
    assertEquals("SNOW_BLOCK", server.getWorld("world").getBlockAt(0, 60, 0).getType().name());
    run("hit Admin 0 60 0");
    assertEquals("ENDER_STONE", server.getWorld("world").getBlockAt(0, 60, 0).getType().name());
    run("hit Admin 0 60 0", "hit Admin 3 63 3");
    o = run("as Admin spleef savemask a1") + ticks(5);
    assertTrue(o.contains("Mask saved."), o);
    // the layer at 63 lost its last block and is gone; the one at 60 lost 0 60 0
    o = run("spleef arenainfo a1");
    assertTrue(o.contains("Layers: 1") && !o.contains("Y: 63") && o.contains("Enabled: yes"), o);
    assertEquals(Set.of("SNOW_BLOCK:0"), floor());
    // a change to another type and back to BLOCKS keeps the mask
    layer("changelayer a1 FILLED STONE", 60);
    run("fill 0 60 0 9 60 9 SNOW_BLOCK");
    layer("changelayer a1 BLOCKS", 60);
    run("fill 0 60 0 9 60 9 AIR");
    reload();
    assertEquals("AIR", server.getWorld("world").getBlockAt(0, 60, 0).getType().name());
    assertEquals(Set.of("SNOW_BLOCK:0"), kinds(60, 1, 9));
    assertTrue(run("as Admin spleef savemask a1").contains("The arena is not in edit mode."));

    // a mask that leaves no layer: the arena saved when the editor opened comes back
    run("as Admin spleef editmask a1", "fill 0 60 0 9 60 9 SNOW_BLOCK");
    o = run("as Admin spleef savemask a1") + ticks(5);
    assertTrue(o.contains("The mask left no layer, so the saved arena was restored.") && o.contains("Mask saved."), o);
    o = run("spleef arenainfo a1");
    assertTrue(o.contains("Layers: 1") && o.contains("Y: 60 (BLOCKS)") && o.contains("Enabled: yes"), o);
    run("fill 0 60 0 9 60 9 AIR");
    reload();
    assertEquals("AIR", server.getWorld("world").getBlockAt(0, 60, 0).getType().name());
    assertEquals(Set.of("SNOW_BLOCK:0"), kinds(60, 1, 9));

    // a reload closes an open editor: the arena leaves edit mode and its blocks come back
    run("as Admin spleef editmask a1");
    assertTrue(reload().contains("Arena reloaded."));
    assertEquals(Set.of("SNOW_BLOCK:0"), kinds(60, 1, 9));
    restart();
    assertFalse(run("join Admin", "as Admin spleef addlayer a1").contains("edit mode"));
  }

  @Test
  void gameEndResetsLayers() throws Exception {
    start();
    arena();
    layer("changelayer a1 FILLED STONE", 60);
    run("join Bob", "join Carl", "as Bob spleef join a1", "as Carl spleef join a1", "spleef start 1 a1");
    ticks(40);
    org.bukkit.Location l = player("Bob").getLocation();
    run("break Bob " + l.getBlockX() + " 60 " + l.getBlockZ());
    assertEquals(2, floor().size());
    String o = run("move Carl 5 50 5") + ticks(5);
    assertTrue(o.contains("won the game"), o);
    assertEquals(Set.of("STONE:0"), floor());
  }
}
