// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.configuration.file;

/**
 * Options of a file configuration: whether defaults are copied into it (and so saved).
 */
public class FileConfigurationOptions {
  private boolean copyDefaults;

  public boolean copyDefaults() {
    return copyDefaults;
  }

  public FileConfigurationOptions copyDefaults(boolean value) {
    this.copyDefaults = value;
    return this;
  }
}
