// Stand-in for the sign-wall plugin bcsignwalls (de.bellarel.bcsignwalls), written for this project's calls.
package de.bellarel.bcsignwalls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A placed wall: its signs in order and the start id it was placed with. A sign whose text
 * changes is shown by printing {@code [sign x y z] line1 | line2 | line3 | line4}.
 */
public class SignWall {

  private final List<Location> signs;
  private final int startId;
  private final Map<Integer, String> texts = new HashMap<>();

  public SignWall(List<Location> signs, int startId) {
    this.signs = signs;
    this.startId = startId;
  }

  public List<Location> getSigns() {
    return signs;
  }

  public int getStartId() {
    return startId;
  }

  /**
   * Sets the four lines of the sign with the given index.
   */
  public void setSign(int index, String line1, String line2, String line3, String line4) {
    String text = String.join(" | ", line1, line2, line3, line4);
    if (!text.equals(texts.put(index, text))) {
      Location l = signs.get(index);
      Bukkit.getServer().print("sign " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ(), text);
    }
  }
}
