// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.io.yaml;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's config file with the defaults of the jar's config.yml: written when missing, and
 * given the new default keys when its "version" is older than the given one.
 */
public class DefaultBCYamlIO {

  private final JavaPlugin plugin;
  private final int version;

  /** The name is that of the config ("config"), the file the plugin's getConfig() reads. */
  public DefaultBCYamlIO(JavaPlugin plugin, String name, int version) {
    this.plugin = plugin;
    this.version = version;
  }

  /** Writes the default file, or the missing default keys and the new version into an older one. */
  public void writeDefaults() {
    plugin.saveDefaultConfig();
    if (plugin.getConfig().getInt("version", 0) < version) {
      plugin.getConfig().options().copyDefaults(true);
      plugin.getConfig().set("version", version);
      plugin.saveConfig();
      // getConfig() holds the written keys only once the file is read again.
      plugin.reloadConfig();
    }
  }
}
