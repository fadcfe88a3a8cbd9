/*
 * Lets a command sender disable and enable other server plugins at runtime through the Bukkit
 * plugin manager, and offers a help listing and tab completion. onCommand routes each command by
 * its registered name to a handler. The handler checks permissions, picks either the whole-server
 * path or a single named plugin, calls a helper that acts on the plugin manager, then reports the
 * outcome in chat. The tab completer reads the same enabled state that these helpers change, so
 * its suggestions match the live server. onEnable attaches that completer to the disable and
 * enable commands.
 */
package me.dordaza.displug;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Displug extends JavaPlugin implements TabCompleter {
  /**
   * Coloured tag put in front of every chat reply from the disable and enable handlers.
   */
  private static final String PREFIX = ChatColor.RED + "[" + ChatColor.DARK_RED + "Displug" + ChatColor.RED + "] ";
  private static final String HELP_HEADER = ChatColor.RED + "-------------------" + ChatColor.DARK_RED + "Displug Help" + ChatColor.RED + "-------------------";
  private static final String DASH = ChatColor.GRAY + "- ";

  private final Logger logger = getLogger();

  @Override
  public void onEnable() {
    logger.info(ChatColor.GREEN + "Displug has been enabled! Version: " + getDescription().getVersion());
    logger.info(ChatColor.GREEN + "Author: " + getDescription().getAuthors().get(0));

    // Register tab completers
    getCommand("disable").setTabCompleter(this);
    getCommand("enable").setTabCompleter(this);
  }

  @Override
  public void onDisable() {
    logger.info(ChatColor.RED + "Displug has been disabled!");
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Switching on the registered command name rather than the typed label means any alias of a
    // command reaches the same handler; lowercasing makes the match case-insensitive.
    String commandName = command.getName().toLowerCase();

    switch (commandName) {
      case "disable":
        return handleDisableCommand(sender, args);
      case "enable":
        return handleEnableCommand(sender, args);
      case "displug":
        return handleHelpCommand(sender);
      default:
        return false;
    }
  }

  private boolean handleDisableCommand(CommandSender sender, String[] args) {
    // Check if sender has permission for either disable or disable.all
    if (!sender.hasPermission("displug.disable") && !sender.hasPermission("displug.disable.all")) {
      sendNoPermissionMessage(sender);
      return true;
    }

    // No argument, or "all" in any case, selects the whole-server path, so "/disable" and
    // "/disable ALL" behave the same. A plugin literally named "all" therefore cannot be disabled
    // on its own here.
    if (args.length == 0 || args[0].equalsIgnoreCase("all")) {
      if (!sender.hasPermission("displug.disable.all")) {
        sendNoPermissionMessage(sender);
        return true;
      }
      disableAllPlugins();
      sender.sendMessage(PREFIX + ChatColor.WHITE + "All plugins " + ChatColor.RED + "disabled.");
      return true;
    }

    // A sender holding only displug.disable.all passes the first gate but is refused here when
    // naming a single plugin.
    if (!sender.hasPermission("displug.disable")) {
      sendNoPermissionMessage(sender);
      return true;
    }

    // Only the first argument is used; any further arguments are ignored.
    String pluginName = args[0];
    if (disablePlugin(pluginName)) {
      sender.sendMessage(PREFIX + ChatColor.RED + "The plugin " + ChatColor.BOLD + pluginName + ChatColor.RED + " is now disabled.");
    } else {
      // The same "not found" reply is sent when the plugin exists but is already disabled or is
      // Displug itself, because disablePlugin returns false in all three cases.
      sender.sendMessage(PREFIX + ChatColor.RED + "The plugin " + ChatColor.GREEN + ChatColor.BOLD + pluginName + ChatColor.RED + " was not found!");
    }
    return true;
  }

  private boolean handleEnableCommand(CommandSender sender, String[] args) {
    // Check if sender has permission for either enable or enable.all
    if (!sender.hasPermission("displug.enable") && !sender.hasPermission("displug.enable.all")) {
      sendNoPermissionMessage(sender);
      return true;
    }

    // Same selection rule as in the disable handler: no argument or "all" enables everything, and
    // otherwise a single plugin is named.
    if (args.length == 0 || args[0].equalsIgnoreCase("all")) {
      if (!sender.hasPermission("displug.enable.all")) {
        sendNoPermissionMessage(sender);
        return true;
      }
      enableAllPlugins();
      sender.sendMessage(PREFIX + ChatColor.WHITE + "All plugins " + ChatColor.GREEN + "enabled.");
      return true;
    }

    if (!sender.hasPermission("displug.enable")) {
      sendNoPermissionMessage(sender);
      return true;
    }

    String pluginName = args[0];
    if (enablePlugin(pluginName)) {
      sender.sendMessage(PREFIX + ChatColor.GREEN + "The plugin " + ChatColor.BOLD + pluginName + ChatColor.GREEN + " is now enabled.");
    } else {
      // Also sent for a plugin that exists but is already enabled, since enablePlugin returns
      // false for that case too.
      sender.sendMessage(PREFIX + ChatColor.RED + "The plugin " + ChatColor.GREEN + ChatColor.BOLD + pluginName + ChatColor.RED + " was not found!");
    }
    return true;
  }

  private boolean handleHelpCommand(CommandSender sender) {
    if (!sender.hasPermission("displug.help")) {
      sendNoPermissionMessage(sender);
      return true;
    }

    sender.sendMessage(HELP_HEADER);
    sender.sendMessage(ChatColor.GREEN + "Enable" + DASH + ChatColor.RED + "Enables all plugins on the server.");
    sender.sendMessage(ChatColor.GREEN + "Enable " + ChatColor.GRAY + "<plugin>" + DASH + ChatColor.RED + "Enables the plugin you choose.");
    sender.sendMessage(ChatColor.RED + "Disable" + DASH + ChatColor.DARK_RED + "Disables all plugins on the server.");
    sender.sendMessage(ChatColor.RED + "Disable " + ChatColor.GRAY + "<plugin>" + DASH + ChatColor.DARK_RED + "Disables the plugin you choose.");
    sender.sendMessage(ChatColor.YELLOW + "Permissions:");
    sender.sendMessage(ChatColor.GRAY + "  displug.disable - Disable specific plugins");
    sender.sendMessage(ChatColor.GRAY + "  displug.enable - Enable specific plugins");
    sender.sendMessage(ChatColor.GRAY + "  displug.disable.all - Disable all plugins");
    sender.sendMessage(ChatColor.GRAY + "  displug.enable.all - Enable all plugins");
    sender.sendMessage(ChatColor.GRAY + "  displug.help - View this help message");
    return true;
  }

  private void disableAllPlugins() {
    for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
      // Displug is skipped by a case-insensitive name match so that it keeps running and can
      // re-enable the others later; plugins that are already disabled are skipped as well, so they
      // are not logged again.
      if (!plugin.getName().equalsIgnoreCase("displug") && plugin.isEnabled()) {
        getServer().getPluginManager().disablePlugin(plugin);
        logger.info("Disabled plugin: " + plugin.getName());
      }
    }
  }

  private boolean disablePlugin(String pluginName) {
    Plugin plugin = getServer().getPluginManager().getPlugin(pluginName);
    // Returns false when the name is unknown, refers to Displug itself, or refers to a plugin that
    // is already disabled; only an actual state change returns true.
    if (plugin != null && !plugin.getName().equalsIgnoreCase("displug") && plugin.isEnabled()) {
      getServer().getPluginManager().disablePlugin(plugin);
      logger.info("Disabled plugin: " + plugin.getName());
      return true;
    }
    return false;
  }

  private void enableAllPlugins() {
    for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
      // Displug needs no name check here, because it is enabled while this code runs and so fails
      // the isEnabled test.
      if (!plugin.isEnabled()) {
        getServer().getPluginManager().enablePlugin(plugin);
        logger.info("Enabled plugin: " + plugin.getName());
      }
    }
  }

  private boolean enablePlugin(String pluginName) {
    Plugin plugin = getServer().getPluginManager().getPlugin(pluginName);
    // Returns false when the name is unknown or the plugin is already enabled.
    if (plugin != null && !plugin.isEnabled()) {
      getServer().getPluginManager().enablePlugin(plugin);
      logger.info("Enabled plugin: " + plugin.getName());
      return true;
    }
    return false;
  }

  private void sendNoPermissionMessage(CommandSender sender) {
    sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to use this command!");
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    // Only complete the first argument
    if (args.length == 1) {
      String commandName = command.getName().toLowerCase();
      List<String> completions = new ArrayList<>();

      // Suggestions mirror the handlers' rules: "all" is offered only with the .all permission,
      // and the names offered are only those the command could change right now.
      if (commandName.equals("disable")) {
        // Check for disable permissions
        if (sender.hasPermission("displug.disable") || sender.hasPermission("displug.disable.all")) {
          // Only show "all" if user has disable.all permission
          if (sender.hasPermission("displug.disable.all")) {
            completions.add("all");
          }
          
          // Add all enabled plugins except displug
          for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
            if (plugin.isEnabled() && !plugin.getName().equalsIgnoreCase("displug")) {
              completions.add(plugin.getName());
            }
          }
        }
      } else if (commandName.equals("enable")) {
        // Check for enable permissions
        if (sender.hasPermission("displug.enable") || sender.hasPermission("displug.enable.all")) {
          // Only show "all" if user has enable.all permission
          if (sender.hasPermission("displug.enable.all")) {
            completions.add("all");
          }
          
          // Add all disabled plugins
          for (Plugin plugin : getServer().getPluginManager().getPlugins()) {
            if (!plugin.isEnabled()) {
              completions.add(plugin.getName());
            }
          }
        }
      }

      // Keeps candidates whose lowercase form starts with the lowercase typed text. For example,
      // "e" keeps "Essentials" and drops "all", while an empty argument keeps every candidate.
      return completions.stream()
              .filter(completion -> completion.toLowerCase().startsWith(args[0].toLowerCase()))
              .collect(Collectors.toList());
    }

    // For the second argument onward an empty list is returned, so no suggestions are shown at all
    // rather than Bukkit's default player names.
    return new ArrayList<>();
  }
}
