// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

/**
 * Chat colours and formats; toString gives the section-sign code.
 */
public enum ChatColor {
  BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
  GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
  LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
  UNDERLINE('n'), ITALIC('o'), RESET('r');

  public static final char COLOR_CHAR = '\u00A7';

  private final String code;

  ChatColor(char c) {
    this.code = "" + COLOR_CHAR + c;
  }

  @Override
  public String toString() {
    return code;
  }

  /** Removes every colour and format code. */
  public static String stripColor(String input) {
    return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]", "");
  }
}
