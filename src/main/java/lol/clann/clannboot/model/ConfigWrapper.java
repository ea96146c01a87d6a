/*
 * Manages one HOCON configuration file through Configurate. The constructor fixes the path and
 * creates its parent directory. load builds the loader and reads the file, reload reads it again,
 * and save writes the current node back.
 */
package lol.clann.clannboot.model;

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
        // The loader is built only in load, so load must run before reload, save or
        // getConfigLoader can do any useful work.
        ensureExist();
    }
    
    private void ensureExist(){
        FileUtils.getOrCreateDir(configPath.getParent().toAbsolutePath().toString());
    }
    
    public void load() {
        // The directory is checked again on each load, reload and save, in case it was deleted
        // after construction.
        ensureExist();
        this.configLoader = HoconConfigurationLoader.builder().setPath(configPath).build();
        reload();
    }
    
    public void reload() {
        ensureExist();
        // With copy-defaults on, a default value passed when reading a node is also stored in that
        // node, so the next save writes it to the file.
        ConfigurationOptions option = ConfigurationOptions.defaults().setShouldCopyDefaults(true);
        try {
            configNode = configLoader.load(option);
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }
    
    public void save() {
        try {
            ensureExist();
            configLoader.save(configNode);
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
