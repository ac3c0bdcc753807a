// Stand-in for the Vault plugin (net.milkbowl.vault), written for this project's calls.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin Vault: offers an in-memory {@link Economy} through the services manager, and the
 * command money &lt;player&gt; [amount] to show or set a balance.
 */
public class Vault extends JavaPlugin {

  private final Economy economy = new Economy();

  @Override
  public void onEnable() {
    getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (args.length < 1 || args.length > 2) {
      return false;
    }
    OfflinePlayer p = getServer().getOfflinePlayer(args[0]);
    if (args.length == 2) {
      try {
        economy.setBalance(p, Double.parseDouble(args[1]));
      } catch (NumberFormatException e) {
        return false;
      }
    }
    sender.sendMessage(args[0] + " has " + economy.format(economy.getBalance(p)) + ".");
    return true;
  }
}
