// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.message;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Sends a plugin's texts from its language file {@code lang/<language>.yml} (a resource of the
 * plugin; keys are the message ids, {0}, {1}, ... stand for the arguments), each behind the
 * prefix and coloured by its kind.
 */
public class BCMessageHandler {

  private final JavaPlugin plugin;
  private final String prefix;
  private final ChatColor prefixColor;
  private final ChatColor infoColor;
  private final ChatColor successColor;
  private final ChatColor errorColor;
  private final ChatColor argumentColor;
  private final Map<String, Object> texts;

  /**
   * The version names the language file's version; the file is read from the plugin's resources
   * as it is, so it is not needed here.
   */
  public BCMessageHandler(JavaPlugin plugin, String language, String prefix, ChatColor prefixColor,
          ChatColor infoColor, ChatColor successColor, ChatColor errorColor, ChatColor argumentColor,
          int version) {
    this.plugin = plugin;
    this.prefix = prefix;
    this.prefixColor = prefixColor;
    this.infoColor = infoColor;
    this.successColor = successColor;
    this.errorColor = errorColor;
    this.argumentColor = argumentColor;
    try (InputStream in = plugin.getResource("lang/" + language + ".yml")) {
      texts = new Yaml().load(in);
    } catch (IOException e) {
      throw new IllegalStateException("Language file " + language + " not readable", e);
    }
  }

  public String getPrefix() {
    return prefix;
  }

  /** The text with its arguments, without colours; an unknown id gives the id itself. */
  public String getTextValue(BCMessage msg, String... args) {
    return fill(msg, "", "", args);
  }

  public void sendInfoMsg(BCMessage msg, CommandSender cs, String... args) {
    cs.sendMessage(line(msg, infoColor, args));
  }

  public void sendInfoMsg(BCMessage msg, List<Player> players, String... args) {
    send(players, line(msg, infoColor, args));
  }

  public void sendSuccessMsg(BCMessage msg, CommandSender cs, String... args) {
    cs.sendMessage(line(msg, successColor, args));
  }

  public void sendSuccessMsg(BCMessage msg, List<Player> players, String... args) {
    send(players, line(msg, successColor, args));
  }

  public void sendErrorMsg(BCMessage msg, CommandSender cs, String... args) {
    cs.sendMessage(line(msg, errorColor, args));
  }

  public void sendErrorMsg(BCMessage msg, List<Player> players, String... args) {
    send(players, line(msg, errorColor, args));
  }

  /** Sends the text to every player online and the console. */
  public void sendBroadcastMsg(BCMessage msg, String... args) {
    plugin.getServer().broadcastMessage(line(msg, infoColor, args));
  }

  private static void send(List<Player> players, String line) {
    for (Player p : players) {
      p.sendMessage(line);
    }
  }

  private String line(BCMessage msg, ChatColor color, String... args) {
    return prefixColor + prefix + color + fill(msg, argumentColor.toString(), color.toString(), args);
  }

  /** Puts each argument, between the two colour codes, in place of its {i}. */
  private String fill(BCMessage msg, String before, String after, String... args) {
    Object text = texts.get(msg.getId());
    String s = text == null ? msg.getId() : text.toString();
    for (int i = 0; i < args.length; i++) {
      s = s.replace("{" + i + "}", before + args[i] + after);
    }
    return s;
  }
}
