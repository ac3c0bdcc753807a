// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * The content of a plugin.yml: name, main class, version, authors, dependencies, commands and
 * permissions.
 */
public class PluginDescriptionFile {
  private final Map<String, Object> map;

  public PluginDescriptionFile(InputStream stream) {
    this.map = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
  }

  public String getName() {
    return String.valueOf(map.get("name"));
  }

  public String getMain() {
    return String.valueOf(map.get("main"));
  }

  public String getVersion() {
    return String.valueOf(map.get("version"));
  }

  /** The "author" and "authors" entries. */
  public List<String> getAuthors() {
    List<String> authors = new ArrayList<>();
    if (map.get("author") != null) {
      authors.add(map.get("author").toString());
    }
    authors.addAll(list("authors"));
    return authors;
  }

  public List<String> getDepend() {
    return list("depend");
  }

  /** Each command's name with its properties (aliases, description, usage, permission). */
  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() {
    Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    if (map.get("commands") instanceof Map<?, ?> m) {
      m.forEach((k, v) -> commands.put(k.toString(), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
    }
    return commands;
  }

  /** The declared permissions; one without a default is for ops. */
  public List<Permission> getPermissions() {
    List<Permission> perms = new ArrayList<>();
    if (map.get("permissions") instanceof Map<?, ?> m) {
      m.forEach((k, v) -> {
        Object d = v instanceof Map<?, ?> props ? props.get("default") : null;
        PermissionDefault pd = d == null ? null : PermissionDefault.getByName(d.toString());
        perms.add(new Permission(k.toString(), pd == null ? PermissionDefault.OP : pd));
      });
    }
    return perms;
  }

  private List<String> list(String key) {
    List<String> l = new ArrayList<>();
    if (map.get(key) instanceof List<?> v) {
      v.forEach(o -> l.add(o.toString()));
    } else if (map.get(key) != null) {
      l.add(map.get(key).toString());
    }
    return l;
  }
}
