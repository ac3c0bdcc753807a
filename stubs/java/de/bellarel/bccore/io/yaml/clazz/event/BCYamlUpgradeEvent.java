// Stand-in for bcCore's io.yaml.clazz.event.BCYamlUpgradeEvent, written for this project's calls.
package de.bellarel.bccore.io.yaml.clazz.event;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Sent for each record of a file written with an older version of the class, before the file
 * is stored again with the current version. The handler mends the record's section.
 */
public class BCYamlUpgradeEvent {

  private final int from;
  private final ConfigurationSection section;

  public BCYamlUpgradeEvent(int from, ConfigurationSection section) {
    this.from = from;
    this.section = section;
  }

  /** The version the file was written with. */
  public int getFrom() {
    return from;
  }

  /** The record's section in the file. */
  public ConfigurationSection getMySection() {
    return section;
  }
}
