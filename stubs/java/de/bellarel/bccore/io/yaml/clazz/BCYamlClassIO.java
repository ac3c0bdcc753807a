// Stand-in for bcCore's io.yaml.clazz.BCYamlClassIO, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz;

import de.bellarel.bccore.io.BCPluginReference;
import de.bellarel.bccore.io.yaml.clazz.event.BCEventHandler;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlLoadEvent;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlSaveEvent;
import de.bellarel.bccore.io.yaml.clazz.event.BCYamlUpgradeEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stores the instances of a {@link BCYamlClass} in {@code <dataFolder>/<filename>.yml}, one
 * section {@code <root>.<key>} per record, and the class version under {@code version}. Every
 * non-static, non-transient field is stored but the key (the section name) and the
 * {@link BCPluginReference}: primitives and wrappers, strings, enums (by name), OfflinePlayers
 * (by UUID) and lists, sets and maps of those. The file is read anew on every call. Loaded
 * records are made with the no-argument constructor; fields missing in the file keep the value
 * it gives them.
 */
public class BCYamlClassIO {

  private final JavaPlugin plugin;
  private final Class<?> clazz;
  private final File file;
  private final String root;
  private final int version;
  private final Field key;
  private final boolean generated;
  private final Field pluginRef;
  private final List<Field> fields = new ArrayList<>();

  public static BCYamlClassIO getNewInstance(JavaPlugin plugin, Class<?> clazz) throws BCYamlIOException {
    return new BCYamlClassIO(plugin, clazz, clazz.getAnnotation(BCYamlClass.class).filename());
  }

  /**
   * An IO for the class, but with another file name than its annotation's.
   */
  public BCYamlClassIO(JavaPlugin plugin, Class<?> clazz, String filename) throws BCYamlIOException {
    BCYamlClass info = clazz.getAnnotation(BCYamlClass.class);
    this.plugin = plugin;
    this.clazz = clazz;
    this.file = new File(plugin.getDataFolder(), filename + ".yml");
    this.root = info.root();
    this.version = info.version();
    Field k = null;
    Field p = null;
    for (Field f : clazz.getDeclaredFields()) {
      f.setAccessible(true);
      if (f.isAnnotationPresent(BCYamlKey.class)) {
        k = f;
      } else if (f.isAnnotationPresent(BCPluginReference.class)) {
        p = f;
      } else if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
        fields.add(f);
      }
    }
    this.key = k;
    this.generated = k.getAnnotation(BCYamlKey.class).generated();
    this.pluginRef = p;

    // A file of an older version: the upgrade handlers mend every record's section, then the
    // file is stored with the current version.
    YamlConfiguration c = read();
    int from = c.getInt("version", version);
    if (from < version) {
      for (String id : keys(c)) {
        fire(create(Integer.parseInt(id)), new BCYamlUpgradeEvent(from, c.getConfigurationSection(root + "." + id)));
      }
      write(c);
    }
  }

  /**
   * Writes all fields of the record (a generated key below 0 gets the next free one), then sends
   * it a {@link BCYamlSaveEvent}.
   */
  public synchronized void save(Object o) throws BCYamlIOException {
    YamlConfiguration c = read();
    put(c, o, null);
    write(c);
    fire(o, new BCYamlSaveEvent());
  }

  /**
   * Writes only the named fields of the record.
   */
  public synchronized void save(Object o, String... names) throws BCYamlIOException {
    YamlConfiguration c = read();
    put(c, o, Arrays.asList(names));
    write(c);
  }

  /**
   * Makes the given records the whole content of the file and sends each a
   * {@link BCYamlSaveEvent}.
   */
  public synchronized void save(Object[] all) throws BCYamlIOException {
    YamlConfiguration c = read();
    c.set(root, null);
    for (Object o : all) {
      put(c, o, null);
    }
    write(c);
    for (Object o : all) {
      fire(o, new BCYamlSaveEvent());
    }
  }

  /**
   * The record with this key, or null when the file has none.
   */
  public synchronized Object load(int id) throws BCYamlIOException {
    YamlConfiguration c = read();
    return c.isConfigurationSection(root + "." + id) ? get(c, id) : null;
  }

  /**
   * All records, in the order of the file.
   */
  public synchronized Object[] loadAll() throws BCYamlIOException {
    YamlConfiguration c = read();
    List<Object> all = new ArrayList<>();
    for (String id : keys(c)) {
      all.add(get(c, Integer.parseInt(id)));
    }
    return all.toArray();
  }

  private YamlConfiguration read() {
    return YamlConfiguration.loadConfiguration(file);
  }

  private void write(YamlConfiguration c) throws BCYamlIOException {
    c.set("version", version);
    file.getParentFile().mkdirs();
    try {
      c.save(file);
    } catch (IOException ex) {
      throw new BCYamlIOException(ex);
    }
  }

  private Set<String> keys(YamlConfiguration c) {
    ConfigurationSection s = c.getConfigurationSection(root);
    return s == null ? Set.of() : s.getKeys(false);
  }

  private void put(YamlConfiguration c, Object o, List<String> only) throws BCYamlIOException {
    try {
      if (generated && key.getInt(o) < 0) {
        key.setInt(o, keys(c).stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
      }
      String path = root + "." + key.getInt(o) + ".";
      for (Field f : fields) {
        if (only == null || only.contains(f.getName())) {
          Object v = toYaml(f.get(o));
          if (v instanceof Map<?, ?> m) {
            c.createSection(path + f.getName(), m);
          } else {
            c.set(path + f.getName(), v);
          }
        }
      }
    } catch (IllegalAccessException ex) {
      throw new BCYamlIOException(ex);
    }
  }

  private Object get(YamlConfiguration c, int id) throws BCYamlIOException {
    Object o = create(id);
    ConfigurationSection s = c.getConfigurationSection(root + "." + id);
    try {
      for (Field f : fields) {
        if (s.contains(f.getName())) {
          f.set(o, fromYaml(s.get(f.getName()), f.getGenericType()));
        }
      }
    } catch (IllegalAccessException ex) {
      throw new BCYamlIOException(ex);
    }
    fire(o, new BCYamlLoadEvent());
    return o;
  }

  // A fresh instance with its key and plugin reference set
  private Object create(int id) throws BCYamlIOException {
    try {
      Constructor<?> con = clazz.getDeclaredConstructor();
      con.setAccessible(true);
      Object o = con.newInstance();
      key.setInt(o, id);
      if (pluginRef != null) {
        pluginRef.set(o, plugin);
      }
      return o;
    } catch (ReflectiveOperationException ex) {
      throw new BCYamlIOException(ex);
    }
  }

  // Calls every @BCEventHandler method of the record that takes this event
  private static void fire(Object o, Object event) throws BCYamlIOException {
    for (Method m : o.getClass().getDeclaredMethods()) {
      if (m.isAnnotationPresent(BCEventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
        try {
          m.setAccessible(true);
          m.invoke(o, event);
        } catch (ReflectiveOperationException ex) {
          throw new BCYamlIOException(ex);
        }
      }
    }
  }

  private static Object toYaml(Object v) {
    if (v instanceof OfflinePlayer p) {
      return p.getUniqueId().toString();
    }
    if (v instanceof Enum<?> e) {
      return e.name();
    }
    if (v instanceof Collection<?> col) {
      List<Object> list = new ArrayList<>();
      for (Object x : col) {
        list.add(toYaml(x));
      }
      return list;
    }
    if (v instanceof Map<?, ?> map) {
      Map<String, Object> m = new LinkedHashMap<>();
      map.forEach((k, x) -> m.put(String.valueOf(toYaml(k)), toYaml(x)));
      return m;
    }
    return v;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object fromYaml(Object raw, Type type) {
    Class<?> cls = (Class<?>) (type instanceof ParameterizedType pt ? pt.getRawType() : type);
    Type[] args = type instanceof ParameterizedType pt ? pt.getActualTypeArguments() : null;
    if (raw == null || cls == boolean.class || cls == Boolean.class) {
      return raw;
    }
    if (OfflinePlayer.class.isAssignableFrom(cls)) {
      return Bukkit.getOfflinePlayer(UUID.fromString(raw.toString()));
    }
    if (cls.isEnum()) {
      return Enum.valueOf((Class<Enum>) cls, raw.toString());
    }
    if (cls == String.class) {
      return raw.toString();
    }
    if (Map.class.isAssignableFrom(cls)) {
      Map<Object, Object> m = new HashMap<>();
      ((ConfigurationSection) raw).getValues(false).forEach((k, x) -> m.put(fromYaml(k, args[0]), fromYaml(x, args[1])));
      return m;
    }
    if (Collection.class.isAssignableFrom(cls)) {
      Collection<Object> col = Set.class.isAssignableFrom(cls) ? new LinkedHashSet<>() : new ArrayList<>();
      for (Object x : (List<?>) raw) {
        col.add(fromYaml(x, args[0]));
      }
      return col;
    }
    // numbers; map keys arrive as strings
    Number n = raw instanceof Number x ? x : new BigDecimal(raw.toString());
    if (cls == int.class || cls == Integer.class) {
      return n.intValue();
    }
    if (cls == long.class || cls == Long.class) {
      return n.longValue();
    }
    if (cls == double.class || cls == Double.class) {
      return n.doubleValue();
    }
    if (cls == float.class || cls == Float.class) {
      return n.floatValue();
    }
    if (cls == short.class || cls == Short.class) {
      return n.shortValue();
    }
    return n.byteValue();
  }
}
