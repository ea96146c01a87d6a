// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: the name, main, version and depend of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> depend = new ArrayList<>();

    public PluginDescriptionFile(InputStream stream) {
        Map<?, ?> map = new Yaml().load(stream);
        name = String.valueOf(map.get("name"));
        main = String.valueOf(map.get("main"));
        version = String.valueOf(map.get("version"));
        if (map.get("depend") != null) for (Object d : (List<?>) map.get("depend")) depend.add(String.valueOf(d));
        // A missing version passes as the text null; Bukkit throws InvalidDescriptionException
        // when name, main or version is missing.
        if (map.get("name") == null || map.get("main") == null) throw new IllegalArgumentException("plugin.yml needs name and main");
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
