/*
 * Drives Displug through the stub console server: each test builds a fresh Server holding Displug,
 * Alpha and Beta, sends lines through run() and checks the joined replies, the plugins' on/off
 * states and the logged lines. Section-sign colour codes are removed from both replies and log
 * records, so assertions compare plain text. The anonymous sender answers permission checks from
 * the mutable perms set, which starts with all five Displug nodes. The log capture is static, so
 * start() empties it before each new server enables Displug.
 */
package me.dordaza.displug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Loads Displug from plugin.yml beside Alpha and Beta, as the console server does, and sends it
// command lines through the server's dispatch.
class DisplugTest {
  private static final Set<String> ALL = Set.of("displug.disable", "displug.disable.all", "displug.enable", "displug.enable.all", "displug.help");
  private static final Logger LOG = Logger.getLogger("Displug");
  private static final List<String> logged = new ArrayList<>();

  static {
    // Logger.getLogger hands back the same logger for the same name, so Displug's messages, logged
    // under its plugin.yml name, reach this handler.
    LOG.addHandler(new Handler() {
      public void publish(LogRecord record) {
        // Removes the section sign and the one character after it, so "§aDisplug" becomes
        // "Displug".
        logged.add(record.getMessage().replaceAll("\u00A7.", ""));
      }

      public void flush() {
      }

      public void close() {
      }
    });
  }

  private final List<String> messages = new ArrayList<>();
  /**
   * JUnit creates a new instance per test by default, so a test that narrows perms does not affect
   * the next one.
   */
  private Set<String> perms = ALL;
  private Server server;
  private final CommandSender sender = new CommandSender() {
    public boolean hasPermission(String permission) {
      return perms.contains(permission);
    }

    public void sendMessage(String message) {
      messages.add(message.replaceAll("\u00A7.", ""));
    }
  };

  @BeforeEach
  void start() throws Exception {
    // Must happen before new Server, whose constructor enables Displug and logs its start lines.
    logged.clear();
    server = new Server("Alpha", "Beta");
  }

  private String run(String line) {
    messages.clear();
    server.dispatch(sender, line);
    // Replies are joined with newlines; a line that sends nothing yields "".
    return String.join("\n", messages);
  }

  private boolean on(String name) {
    // getPlugin gives null for an unknown name, so only call this with loaded plugin names.
    return server.getPluginManager().getPlugin(name).isEnabled();
  }

  @Test
  void startLogsAndRegistersCompleters() {
    JavaPlugin displug = (JavaPlugin) server.getPluginManager().getPlugin("Displug");
    assertEquals(List.of("Displug has been enabled! Version: 1.0", "Author: dordaza"), logged);
    assertSame(displug, displug.getCommand("disable").getTabCompleter());
    assertSame(displug, displug.getCommand("enable").getTabCompleter());
  }

  @Test
  void disableOne() {
    assertEquals("[Displug] The plugin Beta is now disabled.", run("disable Beta"));
    assertFalse(on("Beta"));
    assertTrue(on("Alpha"));
  }

  @Test
  void disableAllKeepsDisplugOn() {
    assertEquals("[Displug] All plugins disabled.", run("disable"));
    assertFalse(on("Alpha") || on("Beta"));
    assertTrue(on("Displug"));
  }

  @Test
  void enableOne() {
    run("disable");
    assertEquals("[Displug] The plugin Beta is now enabled.", run("enable Beta"));
    assertTrue(on("Beta"));
    assertFalse(on("Alpha"));
  }

  @Test
  void enableAll() {
    // "disable all" reaches the same all-plugins path as bare "disable".
    run("disable all");
    assertEquals("[Displug] All plugins enabled.", run("enable"));
    assertTrue(on("Alpha") && on("Beta"));
  }

  @Test
  void helpPage() {
    String help = run("displug");
    assertTrue(help.startsWith("-------------------Displug Help"));
    assertTrue(help.endsWith("displug.help - View this help message"));
  }

  @Test
  void stopLogs() {
    server.shutdown();
    assertEquals("Displug has been disabled!", logged.get(logged.size() - 1));
  }

  @Test
  void unknownOffOrSelfIsNotFound() {
    // With Beta off, disabling Beta again and enabling Alpha, which is on, both count as not
    // found, like an unknown name or Displug itself.
    run("disable Beta");
    for (String line : List.of("disable Gamma", "disable Beta", "disable Displug", "enable Gamma", "enable Alpha")) {
      assertTrue(run(line).endsWith("was not found!"), line);
    }
    assertTrue(on("Displug"));
  }

  private void assertDenied(String perm, String line) {
    // Grants only the given node, which each call picks so that it is not the node the line needs.
    perms = Set.of(perm);
    assertEquals("You don't have permission to use this command!", run(line), perm + " " + line);
  }

  @Test
  void permissionsAreCheckedPerForm() {
    // Each pair pins the node a form needs: bare disable needs disable.all, a named disable needs
    // disable, the same for enable, and the help page needs displug.help.
    run("disable Beta");
    assertDenied("displug.disable", "disable");
    assertDenied("displug.disable.all", "disable Alpha");
    assertDenied("displug.enable", "enable");
    assertDenied("displug.enable.all", "enable Beta");
    assertDenied("displug.disable", "displug");
    assertTrue(on("Alpha"));
    assertFalse(on("Beta"));
  }

  @Test
  void tabCompletion() {
    // The trailing Tab makes dispatch keep the empty last word, so "enable \t" completes an empty
    // prefix.
    assertEquals("all Alpha", run("disable A\t"));
    run("disable Beta");
    assertEquals("all Beta", run("enable \t"));
    // A second argument gets no completions.
    assertEquals("", run("disable Alpha \t"));
    perms = Set.of("displug.disable");
    // Without displug.disable.all, "all" drops out of the list.
    assertEquals("Alpha", run("disable \t"));
    perms = Set.of();
    assertEquals("", run("disable \t"));
  }
}
