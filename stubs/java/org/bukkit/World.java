// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

/**
 * A world: blocks kept by position (unset ones are air), a spawn point and no physics.
 */
public class World {
  private record Pos(int x, int y, int z) {
  }

  private final String name;
  private final Map<Pos, Block> blocks = new ConcurrentHashMap<>();
  private final Location spawn;

  public World(String name) {
    this.name = name;
    this.spawn = new Location(this, 0, 64, 0);
  }

  public String getName() {
    return name;
  }

  public Block getBlockAt(int x, int y, int z) {
    return blocks.computeIfAbsent(new Pos(x, y, z), p -> new Block(this, x, y, z));
  }

  public Block getBlockAt(Location l) {
    return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
  }

  /** Stand-in: the blocks asked for or set so far (any other is air). */
  public Collection<Block> getBlocks() {
    return blocks.values();
  }

  public Location getSpawnLocation() {
    return spawn.clone();
  }

  /** Spawns a firework (entities are not kept). */
  public Entity spawnEntity(Location loc, EntityType type) {
    if (type != EntityType.FIREWORK) {
      throw new IllegalArgumentException("Cannot spawn " + type);
    }
    return new Firework(loc);
  }
}
