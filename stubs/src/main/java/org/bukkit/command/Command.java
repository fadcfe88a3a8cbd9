// Stand-in for the Bukkit API, written from Displug's calls.
package org.bukkit.command;

public class Command {
  private final String name;

  protected Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
