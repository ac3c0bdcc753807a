// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.configuration;

/**
 * A configuration text that cannot be read.
 */
public class InvalidConfigurationException extends Exception {
  public InvalidConfigurationException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
