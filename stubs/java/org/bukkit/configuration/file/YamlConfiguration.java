// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML (snakeyaml); maps become sections.
 */
public class YamlConfiguration extends FileConfiguration {

  @Override
  public String saveToString() {
    DumperOptions o = new DumperOptions();
    o.setIndent(2);
    o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    o.setAllowUnicode(true);
    // Unlike Bukkit, which puts the configured header above the dump and reads it back from
    // leading comments, no header is written or read here.
    String dump = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(o), o).dump(plain(this));
    return dump.equals("{}\n") ? "" : dump;
  }

  private static Map<String, Object> plain(ConfigurationSection s) {
    Map<String, Object> m = new LinkedHashMap<>();
    s.getValues(false).forEach((k, v) -> m.put(k, v instanceof ConfigurationSection c ? plain(c) : v));
    return m;
  }

  @Override
  public void loadFromString(String contents) throws InvalidConfigurationException {
    Object input;
    try {
      input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
    } catch (YAMLException e) {
      throw new InvalidConfigurationException(e.getMessage(), e);
    }
    if (input != null && !(input instanceof Map)) {
      throw new InvalidConfigurationException("Top level is not a Map.", null);
    }
    map.clear();
    if (input != null) {
      ((Map<?, ?>) input).forEach((k, v) -> {
        if (v instanceof Map<?, ?> m) {
          createSection(k.toString(), m);
        } else {
          set(k.toString(), v);
        }
      });
    }
  }

  /** The file's configuration; empty (with the error logged) when it cannot be read. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      config.load(file);
    } catch (FileNotFoundException ex) {
      // a missing file is an empty configuration
    } catch (IOException | InvalidConfigurationException ex) {
      Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, ex);
    }
    return config;
  }

  public static YamlConfiguration loadConfiguration(Reader reader) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      config.load(reader);
    } catch (IOException | InvalidConfigurationException ex) {
      Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", ex);
    }
    return config;
  }
}
