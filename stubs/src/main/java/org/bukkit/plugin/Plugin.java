// Stand-in for the Bukkit API, written from Displug's calls: a plugin with a name and an on/off
// state, which is all the plain plugins beside Displug are.
package org.bukkit.plugin;

public class Plugin {
  private final String name;
  private boolean enabled;

  public Plugin(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
