/*
 * Wraps one HOCON file handled through Configurate. The constructor creates the file's parent
 * directory, load builds the loader and reads the file, reload reads it again, and save writes the
 * held node back. load has to run before reload or save, because only load sets configLoader.
 */
package lol.clann.bukkit.pluginboot.model;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import lol.clann.clannboot.util.FileUtils;

import ninja.leaping.configurate.ConfigurationOptions;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;

import org.nutz.lang.Lang;

public class ConfigWrapper {

    private Path configPath;

    private ConfigurationLoader<CommentedConfigurationNode> configLoader;


    private CommentedConfigurationNode configNode;

    public ConfigWrapper(String path) {
        this.configPath = Paths.get(path);
        ensureExist();
    }

    private void ensureExist() {
        // getParent is taken from the given path, so the path needs a directory component.
        FileUtils.getOrCreateDir(configPath.getParent().toAbsolutePath().toString());
    }

    public void load() {
        ensureExist();

        configLoader = HoconConfigurationLoader.builder().setPath(this.configPath).build();
        reload();
    }

    public void reload() {
        ensureExist();
        // Copy-defaults mode makes a default supplied while reading a missing value get written
        // into the node, so a later save writes it to the file.
        ConfigurationOptions option = ConfigurationOptions.defaults().setShouldCopyDefaults(true);

        try {
            this.configNode = configLoader.load(option);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked through Lang.wrapThrow, so callers
            // need no throws clause.
            throw Lang.wrapThrow(e);
        }

    }

    public void save() {
        try {
            ensureExist();
            configLoader.save(this.configNode);
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public ConfigurationLoader<CommentedConfigurationNode> getConfigLoader() {
        return configLoader;
    }

    public CommentedConfigurationNode getConfigNode() {
        return configNode;
    }
}
