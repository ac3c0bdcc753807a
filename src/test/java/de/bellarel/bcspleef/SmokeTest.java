package de.bellarel.bcspleef;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SmokeTest extends ServerTest {
  @Test
  void arenaInfo() throws Exception {
    start();
    arena();
    String o = run("spleef arenainfo a1");
    assertTrue(o.contains("Y: 60 (BLOCKS)"), o);
  }
}
