package utility;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin's data folder. A file that does not exist yet reads as empty.
 */
public class ConfigFile {

    private File file;
    private FileConfiguration cfg;

    public ConfigFile(JavaPlugin plugin, String name) {
        this.file = new File(plugin.getDataFolder(), name);
        reloadCfg();
    }

    public FileConfiguration getCfg() {
        return cfg;
    }

    public void reloadCfg() {
        cfg = YamlConfiguration.loadConfiguration(file);
    }

    public void saveCfg() {
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
