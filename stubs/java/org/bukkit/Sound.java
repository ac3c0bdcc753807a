// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

/**
 * Sounds; playing one has no effect here.
 */
public enum Sound {
  AMBIENCE_THUNDER, LEVEL_UP, NOTE_PIANO, NOTE_PLING
}
