// Stand-in for the Bukkit API, written from Displug's calls.
package org.bukkit.command;

public interface CommandSender {
  boolean hasPermission(String permission);

  void sendMessage(String message);
}
