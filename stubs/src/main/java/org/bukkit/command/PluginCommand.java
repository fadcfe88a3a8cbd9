// Stand-in for the Bukkit API, written from Displug's calls: a command declared in plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
  private final String usage;
  private TabCompleter completer;

  public PluginCommand(String name, String usage) {
    super(name);
    this.usage = usage;
  }

  public String getUsage() {
    return usage;
  }

  public TabCompleter getTabCompleter() {
    return completer;
  }

  public void setTabCompleter(TabCompleter completer) {
    this.completer = completer;
  }
}
