// Stand-in for the Bukkit API, written from Displug's calls: the plugin class that plugin.yml's
// main names.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin extends Plugin {
  // Handed over by load(), so the fields below are set before a subclass's field initializers run.
  private static Server loadingServer;
  private static PluginDescriptionFile loadingDescription;

  private final Server server = loadingServer;
  private final PluginDescriptionFile description = loadingDescription;
  private final Logger logger = Logger.getLogger(description.getName());
  private final Map<String, PluginCommand> commands = new HashMap<>();

  public JavaPlugin() {
    super(loadingDescription.getName());
    description.getCommands().forEach((name, entry) -> commands.put(name, new PluginCommand(name, (String) entry.get("usage"))));
  }

  // Creates the class that plugin.yml's main names.
  public static JavaPlugin load(Server server, PluginDescriptionFile description) throws ReflectiveOperationException {
    loadingServer = server;
    loadingDescription = description;
    return (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  // Enabling or disabling runs the plugin's own hook, once per change of state.
  @Override
  public void setEnabled(boolean enabled) {
    if (enabled != isEnabled()) {
      super.setEnabled(enabled);
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public Logger getLogger() {
    return logger;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }

  public Server getServer() {
    return server;
  }
}
