/*
 * Bootstraps the plugin. It creates the three YAML config files with defaults, builds the Gui,
 * registers Gui and this class as event listeners, and binds the freeze command. The freeze itself
 * is enforced only here, by cancelling movement for any player whose UUID is in frozenPlayers.
 */
package me.syterel.playerfreeze;

import commands.Freeze;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

import utility.ConfigFile;
import utility.Gui;

/**
 * Main plugin class. It owns the frozen set that the move listener checks.
 */
public class PlayerFreeze extends JavaPlugin implements Listener {

    /**
     * Freeze and Gui change this set directly. Gui adds to it, and only the Freeze toggle removes
     * from it.
     */
    public Set<UUID> frozenPlayers = new HashSet<>();
    public ConfigFile configFile;
    private Gui gui;
    public ConfigFile guiConfigFile;
    public ConfigFile prefixConfigFile;

    @Override
    public void onEnable() {
        // setUp must run first, because Gui reads GuiConfig.yml in its constructor and Freeze
        // reads Config.yml and Prefix.yml in its own.
        setUp();
        gui = new Gui(guiConfigFile, this);
        getServer().getPluginManager().registerEvents(gui, this);
        getServer().getPluginManager().registerEvents(this, this);
        // The same Gui instance goes to Freeze, so the pending maps Freeze fills are the ones the
        // click handler reads.
        getCommand("freeze").setExecutor(new Freeze(this, configFile, prefixConfigFile, gui));
    }

    private void setUp() {

        configFile = new ConfigFile(this, "Config.yml");
        FileConfiguration config = configFile.getCfg();

        // Defaults are written only when the key is missing, so edits made to an existing file
        // survive restarts.
        if (!config.contains("broadcast")) {

            List<String> broadcast = new ArrayList<>();

            broadcast.add(ChatColor.AQUA + "------------------");
            // Freeze fills the three %s markers, one per line here, with target name, sender name
            // and reason, in that order.
            broadcast.add(ChatColor.DARK_GRAY + ">> " + ChatColor.WHITE + ChatColor.BOLD + "%s Has Been Frozen");
            broadcast.add(ChatColor.DARK_GRAY + ">> " + ChatColor.WHITE + ChatColor.BOLD + "Frozen By %s");
            broadcast.add(ChatColor.DARK_GRAY + ">> " + ChatColor.WHITE + ChatColor.BOLD + "For %s");
            broadcast.add(ChatColor.AQUA + "------------------");

            config.set("broadcast", broadcast);
            configFile.saveCfg();
        }

        prefixConfigFile = new ConfigFile(this, "Prefix.yml");
        FileConfiguration prefixConfig = prefixConfigFile.getCfg();

        if (!prefixConfig.contains("prefix")) {
            // ChatColor values are stored as already translated codes, unlike the & codes that
            // Freeze converts in broadcast lines.
            String prefix = ChatColor.GOLD + "EasyPlayerFreeze " + ChatColor.DARK_GRAY + ">> " + ChatColor.WHITE;

            prefixConfig.set("prefix", prefix);
            prefixConfigFile.saveCfg();
        }

        guiConfigFile = new ConfigFile(this, "GuiConfig.yml");
        FileConfiguration guiConfig = guiConfigFile.getCfg();

        if (!guiConfig.contains("ConfirmInventory")) {

            guiConfig.set("ConfirmInventory.button.confirm.display-name", ChatColor.GREEN + "Confirm Freeze");
            guiConfig.set("ConfirmInventory.button.cancel.display-name", ChatColor.RED + "Cancel Freeze");
            // Materials are saved by enum name, such as LIME_WOOL, which Gui turns back into a
            // Material with matchMaterial.
            guiConfig.set("ConfirmInventory.button.confirm.material", Material.LIME_WOOL.toString());
            guiConfig.set("ConfirmInventory.button.cancel.material", Material.RED_WOOL.toString());
        }

        if (!guiConfig.contains("AnnounceInventory")) {

            guiConfig.set("AnnounceInventory.button.confirm.display-name", ChatColor.GREEN + "Public");
            guiConfig.set("AnnounceInventory.button.cancel.display-name", ChatColor.RED + "Silent");
            guiConfig.set("AnnounceInventory.button.confirm.material", Material.LIME_WOOL.toString());
            guiConfig.set("AnnounceInventory.button.cancel.material", Material.ORANGE_WOOL.toString());
        }

        // Unlike the other two files, the GUI file is saved even when neither section was added.
        guiConfigFile.saveCfg();
    }

    public Gui getGuiInstance() {
        return gui;
    }

    @EventHandler
    public void onMovement(PlayerMoveEvent event) {
        // Every move event of a frozen player is cancelled, which holds them at their last
        // position. The lookup is by UUID, so it doesn't depend on which Player object the event
        // carries.
        if (frozenPlayers.contains(event.getPlayer().getUniqueId())) event.setCancelled(true);
    }

}
