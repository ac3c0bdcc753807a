// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/**
 * A root section that is read from and saved to a file, with optional defaults.
 */
public abstract class FileConfiguration extends ConfigurationSection {
  private final FileConfigurationOptions options = new FileConfigurationOptions();
  private FileConfiguration defaults;

  public FileConfigurationOptions options() {
    return options;
  }

  public FileConfiguration getDefaults() {
    return defaults;
  }

  /**
   * Bukkit rejects null defaults; here null is taken and turns defaults off.
   */
  public void setDefaults(FileConfiguration defaults) {
    this.defaults = defaults;
  }

  public abstract String saveToString();

  /** Replaces the content with the text's. */
  public abstract void loadFromString(String contents) throws InvalidConfigurationException;

  public void save(File file) throws IOException {
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
  }

  public void save(String file) throws IOException {
    save(new File(file));
  }

  public void load(File file) throws IOException, InvalidConfigurationException {
    load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
  }

  public void load(String file) throws IOException, InvalidConfigurationException {
    load(new File(file));
  }

  /**
   * Bukkit rebuilds the text line by line, each line ending in "\n"; here the characters pass on
   * as read, "\r\n" included.
   */
  public void load(Reader reader) throws IOException, InvalidConfigurationException {
    StringBuilder sb = new StringBuilder();
    try (reader) {
      char[] buf = new char[4096];
      for (int n; (n = reader.read(buf)) > 0;) {
        sb.append(buf, 0, n);
      }
    }
    loadFromString(sb.toString());
  }
}
