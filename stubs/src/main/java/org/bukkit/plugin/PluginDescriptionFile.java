// Stand-in for the Bukkit API, written from Displug's calls: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
  private final Map<String, Object> yaml;

  public PluginDescriptionFile(InputStream in) {
    yaml = new Yaml().load(in);
  }

  public String getName() {
    return (String) yaml.get("name");
  }

  public String getMain() {
    return (String) yaml.get("main");
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }

  /**
   * Reads only the authors key and gives null when it is missing; Bukkit also takes author and
   * returns an empty list.
   */
  public List<String> getAuthors() {
    return (List<String>) yaml.get("authors");
  }

  public Map<String, Map<String, Object>> getCommands() {
    return (Map<String, Map<String, Object>>) yaml.get("commands");
  }
}
