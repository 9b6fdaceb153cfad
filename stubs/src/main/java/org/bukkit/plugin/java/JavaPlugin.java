// Stand-in for the Paper API (not the real server): a plugin's main class. The host hands it its
// name, data folder plugins/<name>/, class loader and the commands of its plugin.yml before
// onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private Map<String, Command> commands;
    private Logger logger;
    private YamlConfiguration config;

    public final void init(String name, File dataFolder, ClassLoader loader, Map<String, Command> commands, PrintStream out) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.commands = commands;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            // Prints the level and message only; Paper's plugin logger also puts the plugin name
            // in front.
            @Override public void publish(LogRecord record) { out.println("[" + record.getLevel() + "] " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    public void onEnable() {}
    public void onDisable() {}

    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }

    /** Null for a command that plugin.yml does not declare. */
    public Command getCommand(String command) { return commands.get(command); }

    private File configFile() { return new File(dataFolder, "config.yml"); }

    /** plugins/<name>/config.yml over the defaults of the jar's config.yml. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile());
            InputStream defaults = loader.getResourceAsStream("config.yml");
            if (defaults != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e.getMessage());
        }
    }

    /** Copies the jar's config.yml unless one is there already. */
    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The plugin jar has no config.yml");
            dataFolder.mkdirs();
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e.getMessage());
        }
    }
}
