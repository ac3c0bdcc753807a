// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore;

import de.bellarel.bccore.message.BCMessageHandler;

import java.io.InputStream;

import org.bukkit.ChatColor;

/**
 * The bcCore plugin itself; its message handler says the texts of bcCore's command executor.
 */
public class BCCorePlugin extends BCCore {

  @Override
  public void onEnable() {
    initCore("bcCore", new BCMessageHandler(this, "en", "[bcCore] ", ChatColor.GOLD, ChatColor.AQUA,
            ChatColor.GREEN, ChatColor.RED, ChatColor.AQUA, 5), 5);
  }

  /** bcCore's resources lie under "bccore/", apart from those of the plugins on the same path. */
  @Override
  public InputStream getResource(String filename) {
    return super.getResource("bccore/" + filename);
  }
}
