// Stand-in for a Bukkit server, written from Displug's calls: a console server that loads the
// plugin that plugin.yml names beside plain plugins, enables them all and runs typed commands.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
  private final List<Plugin> plugins = new ArrayList<>();
  private final PluginManager pluginManager = new PluginManager(plugins);
  private final JavaPlugin plugin;

  public Server(String... others) throws ReflectiveOperationException {
    plugin = JavaPlugin.load(this, new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")));
    plugins.add(plugin);
    for (String name : others) {
      plugins.add(new Plugin(name));
    }
    plugins.forEach(pluginManager::enablePlugin);
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  // Runs one console line; a line that ends with a Tab asks for completions of its last word.
  public void dispatch(CommandSender sender, String line) {
    boolean complete = line.endsWith("\t");
    String[] words = line.replace("\t", "").split(" ", complete ? -1 : 0);
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    PluginCommand command = plugin.getCommand(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command: " + words[0]);
    } else if (complete) {
      sender.sendMessage(command.getTabCompleter() == null ? "" : String.join(" ", command.getTabCompleter().onTabComplete(sender, command, words[0], args)));
    } else if (!plugin.onCommand(sender, command, words[0], args)) {
      sender.sendMessage(command.getUsage());
    }
  }

  public void shutdown() {
    plugins.forEach(pluginManager::disablePlugin);
  }

  // The console holds every permission, or only those that -Dperms=a,b,... names.
  public static void main(String[] args) throws ReflectiveOperationException {
    Server server = new Server(args);
    String perms = System.getProperty("perms");
    CommandSender console = new CommandSender() {
      public boolean hasPermission(String permission) {
        return perms == null || Arrays.asList(perms.split(",")).contains(permission);
      }

      public void sendMessage(String message) {
        System.out.println(message.replaceAll("\u00A7.", ""));
      }
    };
    Scanner in = new Scanner(System.in);
    while (in.hasNextLine()) {
      String line = in.nextLine();
      if (!line.isBlank()) {
        server.dispatch(console, line);
      }
    }
    server.shutdown();
  }
}
