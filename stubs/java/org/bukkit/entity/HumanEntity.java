// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A human: name, inventory, game mode, health and potion effects.
 */
public class HumanEntity extends Entity implements ProjectileSource {
  private final String name;
  private final PlayerInventory inventory = new PlayerInventory();
  private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
  private GameMode gameMode = GameMode.SURVIVAL;
  private double health = 20;

  public HumanEntity(String name, UUID uuid, Location location) {
    super(EntityType.PLAYER, uuid, location);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  public ItemStack getItemInHand() {
    return inventory.getItemInHand();
  }

  public void setItemInHand(ItemStack item) {
    inventory.setItemInHand(item);
  }

  public GameMode getGameMode() {
    return gameMode;
  }

  public void setGameMode(GameMode mode) {
    this.gameMode = mode;
  }

  public double getHealth() {
    return health;
  }

  public void setHealth(double health) {
    if (health < 0 || health > getMaxHealth()) {
      throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
    }
    this.health = health;
  }

  /**
   * Fixed at 20 here; Bukkit reads the maximum from the entity's max-health attribute, so the
   * bound in setHealth can differ there.
   */
  public double getMaxHealth() {
    return 20;
  }

  public boolean addPotionEffect(PotionEffect effect) {
    return addPotionEffect(effect, false);
  }

  /** Adds an effect; an effect of the same type stays unless forced. */
  public boolean addPotionEffect(PotionEffect effect, boolean force) {
    if (effects.containsKey(effect.getType()) && !force) {
      return false;
    }
    effects.put(effect.getType(), effect);
    return true;
  }

  public void removePotionEffect(PotionEffectType type) {
    effects.remove(type);
  }

  public Collection<PotionEffect> getActivePotionEffects() {
    return new ArrayList<>(effects.values());
  }
}
