// Stand-in for the Bukkit API, written from Displug's calls.
package org.bukkit.plugin;

import java.util.List;

public class PluginManager {
  private final List<Plugin> plugins;

  public PluginManager(List<Plugin> plugins) {
    this.plugins = plugins;
  }

  public Plugin[] getPlugins() {
    return plugins.toArray(new Plugin[0]);
  }

  // Null for an unknown name.
  public Plugin getPlugin(String name) {
    for (Plugin plugin : plugins) {
      if (plugin.getName().equals(name)) {
        return plugin;
      }
    }
    return null;
  }

  public void enablePlugin(Plugin plugin) {
    plugin.setEnabled(true);
  }

  public void disablePlugin(Plugin plugin) {
    plugin.setEnabled(false);
  }
}
