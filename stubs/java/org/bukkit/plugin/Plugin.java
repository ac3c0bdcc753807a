// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plugin as other code sees it.
 */
public interface Plugin {
  String getName();

  PluginDescriptionFile getDescription();

  File getDataFolder();

  FileConfiguration getConfig();

  Server getServer();

  Logger getLogger();

  boolean isEnabled();

  void onLoad();

  void onEnable();

  void onDisable();
}
