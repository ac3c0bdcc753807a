// Stand-in for Vault's economy API (net.milkbowl.vault.economy), written for this project's calls.
package net.milkbowl.vault.economy;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

/**
 * Balances of players, kept in memory; a player starts with 0.
 */
public class Economy {

  private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

  public double getBalance(OfflinePlayer player) {
    return balances.getOrDefault(player.getUniqueId(), 0.0);
  }

  /** Sets a balance (the money command). */
  public void setBalance(OfflinePlayer player, double amount) {
    balances.put(player.getUniqueId(), amount);
  }

  public boolean has(OfflinePlayer player, double amount) {
    return getBalance(player) >= amount;
  }

  public void withdrawPlayer(OfflinePlayer player, double amount) {
    balances.merge(player.getUniqueId(), -amount, Double::sum);
  }

  public void depositPlayer(OfflinePlayer player, double amount) {
    balances.merge(player.getUniqueId(), amount, Double::sum);
  }

  public String format(double amount) {
    return String.format(Locale.ROOT, "$%.2f", amount);
  }
}
