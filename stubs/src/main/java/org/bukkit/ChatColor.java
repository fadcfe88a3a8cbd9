// Stand-in for the Bukkit API, written from Displug's calls: the chat colours it puts in messages.
package org.bukkit;

public enum ChatColor {
  DARK_RED('4'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  // Messages carry the colour as the section sign and the code's character.
  @Override
  public String toString() {
    return "\u00A7" + code;
  }
}
