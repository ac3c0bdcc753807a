// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * A node of a configuration: values and child sections by key; paths use "." between keys.
 * A value missing here is taken from the root's defaults.
 */
public class ConfigurationSection {
  protected final Map<String, Object> map = new LinkedHashMap<>();
  private final ConfigurationSection parent;
  private final String name;

  /** A root section. */
  protected ConfigurationSection() {
    this.parent = null;
    this.name = "";
  }

  private ConfigurationSection(ConfigurationSection parent, String name) {
    this.parent = parent;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The path from the root ("" for the root). */
  public String getCurrentPath() {
    return parent == null ? "" : parent.parent == null ? name : parent.getCurrentPath() + "." + name;
  }

  public FileConfiguration getRoot() {
    return parent == null ? (FileConfiguration) this : parent.getRoot();
  }

  /** Keys of this section (all paths below it when deep), with the defaults' when copying them. */
  public Set<String> getKeys(boolean deep) {
    return getValues(deep).keySet();
  }

  /** Values by key (by path below this section when deep), with the defaults' when copying them. */
  public Map<String, Object> getValues(boolean deep) {
    Map<String, Object> values = new LinkedHashMap<>();
    ConfigurationSection defaults = getDefaultSection();
    if (defaults != null && getRoot().options().copyDefaults()) {
      defaults.collect(values, "", deep);
    }
    collect(values, "", deep);
    return values;
  }

  private void collect(Map<String, Object> values, String prefix, boolean deep) {
    for (Map.Entry<String, Object> e : map.entrySet()) {
      values.put(prefix + e.getKey(), e.getValue());
      if (deep && e.getValue() instanceof ConfigurationSection s) {
        s.collect(values, prefix + e.getKey() + ".", true);
      }
    }
  }

  private ConfigurationSection getDefaultSection() {
    FileConfiguration defaults = getRoot().getDefaults();
    return defaults == null ? null : parent == null ? defaults : defaults.getConfigurationSection(getCurrentPath());
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public Object get(String path) {
    FileConfiguration defaults = getRoot().getDefaults();
    return get(path, defaults == null ? null : defaults.get(parent == null ? path : getCurrentPath() + "." + path));
  }

  /**
   * An empty path looks up the key "" and so gives def here, while Bukkit returns this section
   * itself for an empty path.
   */
  public Object get(String path, Object def) {
    ConfigurationSection s = this;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(s.map.get(keys[i]) instanceof ConfigurationSection next)) {
        return def;
      }
      s = next;
    }
    Object v = s.map.get(keys[keys.length - 1]);
    return v == null ? def : v;
  }

  /** Sets a value, making the sections on the way; null removes it. */
  public void set(String path, Object value) {
    ConfigurationSection s = this;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(s.map.get(keys[i]) instanceof ConfigurationSection)) {
        if (value == null) {
          return;
        }
        s.map.put(keys[i], new ConfigurationSection(s, keys[i]));
      }
      s = (ConfigurationSection) s.map.get(keys[i]);
    }
    if (value == null) {
      s.map.remove(keys[keys.length - 1]);
    } else {
      s.map.put(keys[keys.length - 1], value);
    }
  }

  public ConfigurationSection createSection(String path) {
    int dot = path.lastIndexOf('.');
    ConfigurationSection s = dot < 0 ? this : getOrCreate(path.substring(0, dot));
    ConfigurationSection c = new ConfigurationSection(s, path.substring(dot + 1));
    s.map.put(c.name, c);
    return c;
  }

  /** A new section holding the map's entries (maps inside become sections). */
  public ConfigurationSection createSection(String path, Map<?, ?> values) {
    ConfigurationSection c = createSection(path);
    for (Map.Entry<?, ?> e : values.entrySet()) {
      if (e.getValue() instanceof Map<?, ?> m) {
        c.createSection(e.getKey().toString(), m);
      } else {
        c.set(e.getKey().toString(), e.getValue());
      }
    }
    return c;
  }

  private ConfigurationSection getOrCreate(String path) {
    ConfigurationSection s = getConfigurationSection(path);
    return s != null ? s : createSection(path);
  }

  public ConfigurationSection getConfigurationSection(String path) {
    Object v = get(path, null);
    if (v == null && get(path) instanceof ConfigurationSection) {
      return createSection(path);
    }
    return v instanceof ConfigurationSection s ? s : null;
  }

  public boolean isConfigurationSection(String path) {
    return get(path) instanceof ConfigurationSection;
  }

  public String getString(String path) {
    Object v = get(path);
    return v == null ? null : v.toString();
  }

  public String getString(String path, String def) {
    Object v = get(path, def);
    return v == null ? null : v.toString();
  }

  public int getInt(String path) {
    return get(path) instanceof Number n ? n.intValue() : 0;
  }

  public int getInt(String path, int def) {
    return get(path, def) instanceof Number n ? n.intValue() : def;
  }

  public long getLong(String path) {
    return get(path) instanceof Number n ? n.longValue() : 0;
  }

  public boolean getBoolean(String path) {
    return get(path) instanceof Boolean b && b;
  }

  public boolean getBoolean(String path, boolean def) {
    return get(path, def) instanceof Boolean b ? b : def;
  }

  public List<?> getList(String path) {
    return get(path) instanceof List<?> l ? l : null;
  }

  @Override
  public String toString() {
    // Bukkit also names the root's class in this text; here only the path is shown.
    return getClass().getSimpleName() + "[path='" + getCurrentPath() + "']";
  }
}
