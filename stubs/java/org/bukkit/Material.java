// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Block and item types with their Minecraft 1.8 numeric ids.
 */
public enum Material {
  AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), WATER(8),
  STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13), GOLD_ORE(14),
  IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18), SPONGE(19), GLASS(20), LAPIS_BLOCK(22),
  SANDSTONE(24), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), DOUBLE_STEP(43), STEP(44), BRICK(45),
  TNT(46), BOOKSHELF(47), MOSSY_COBBLESTONE(48), OBSIDIAN(49), TORCH(50), WOOD_STAIRS(53),
  CHEST(54), DIAMOND_BLOCK(57), WORKBENCH(58), SOIL(60), SIGN_POST(63), WALL_SIGN(68), SNOW(78),
  ICE(79), SNOW_BLOCK(80), CLAY(82), FENCE(85), PUMPKIN(86), NETHERRACK(87), SOUL_SAND(88),
  GLOWSTONE(89), STAINED_GLASS(95), SMOOTH_BRICK(98), THIN_GLASS(102), MELON_BLOCK(103),
  MYCEL(110), NETHER_BRICK(112), ENDER_STONE(121), EMERALD_BLOCK(133), REDSTONE_BLOCK(152),
  QUARTZ_BLOCK(155), STAINED_CLAY(159), STAINED_GLASS_PANE(160), SLIME_BLOCK(165),
  PRISMARINE(168), SEA_LANTERN(169), HAY_BLOCK(170), CARPET(171), HARD_CLAY(172), COAL_BLOCK(173),
  PACKED_ICE(174), RED_SANDSTONE(179),
  IRON_SPADE(256), BOW(261), ARROW(262), WOOD_SPADE(269), STONE_SPADE(273), DIAMOND_SPADE(277),
  STICK(280), GOLD_SPADE(284), SIGN(323), SNOW_BALL(332), EGG(344), FIREWORK(401);

  private static final Map<Integer, Material> BY_ID = new HashMap<>();

  static {
    for (Material m : values()) {
      BY_ID.put(m.id, m);
    }
  }

  private final int id;

  Material(int id) {
    this.id = id;
  }

  /** Block types have ids below 256. */
  public boolean isBlock() {
    return id < 256;
  }

  @Deprecated
  public static Material getMaterial(int id) {
    return BY_ID.get(id);
  }

  /** The material of exactly this name, or null. */
  public static Material getMaterial(String name) {
    try {
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** Like getMaterial(String), ignoring case, spaces and a "minecraft:" prefix; ids as well. */
  public static Material matchMaterial(String name) {
    String n = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
    return n.matches("\\d+") ? getMaterial(Integer.parseInt(n)) : getMaterial(n);
  }
}
