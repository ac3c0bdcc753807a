// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of a plugin's main class: description, data folder, config.yml and commands.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private File configFile;
  private FileConfiguration newConfig;
  private boolean enabled;
  private Logger logger;

  /** Stand-in: what the server gives a plugin it loads. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.configFile = new File(dataFolder, "config.yml");
    this.logger = Logger.getLogger(description.getName());
  }

  @Override
  public final String getName() {
    return description.getName();
  }

  @Override
  public final PluginDescriptionFile getDescription() {
    return description;
  }

  @Override
  public final File getDataFolder() {
    return dataFolder;
  }

  @Override
  public final Server getServer() {
    return server;
  }

  @Override
  public Logger getLogger() {
    return logger;
  }

  @Override
  public final boolean isEnabled() {
    return enabled;
  }

  /** Stand-in (protected in Bukkit): switches the plugin on or off, calling onEnable/onDisable. */
  public final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  /** The data folder's config.yml, with the resource config.yml as defaults. */
  @Override
  public FileConfiguration getConfig() {
    if (newConfig == null) {
      reloadConfig();
    }
    return newConfig;
  }

  public void reloadConfig() {
    newConfig = YamlConfiguration.loadConfiguration(configFile);
    InputStream defaults = getResource("config.yml");
    if (defaults != null) {
      newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException ex) {
      logger.log(Level.SEVERE, "Could not save config to " + configFile, ex);
    }
  }

  public void saveDefaultConfig() {
    if (!configFile.exists()) {
      saveResource("config.yml", false);
    }
  }

  /** Copies a resource into the data folder (an existing file stays unless replace). */
  public void saveResource(String resourcePath, boolean replace) {
    InputStream in = getResource(resourcePath);
    if (in == null) {
      throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
    }
    File out = new File(dataFolder, resourcePath);
    try (in) {
      if (out.exists() && !replace) {
        logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
        return;
      }
      out.getParentFile().mkdirs();
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException ex) {
      logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, ex);
    }
  }

  /** A resource from the class path (all plugins share one class loader here). */
  public InputStream getResource(String filename) {
    return getClass().getClassLoader().getResourceAsStream(filename);
  }

  /** This plugin's command of that name or alias, or null. */
  public PluginCommand getCommand(String name) {
    PluginCommand c = server.getPluginCommand(name);
    return c != null && c.getPlugin() == this ? c : null;
  }

  /** A command without an executor of its own ends here. */
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  @Override
  public void onLoad() {
  }

  @Override
  public void onEnable() {
  }

  @Override
  public void onDisable() {
  }
}
