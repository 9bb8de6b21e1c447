/*
 * Handles the /freeze command for players. With a name, it releases an already frozen online
 * target at once, or, when a reason follows, builds the broadcast text and opens Gui's
 * confirmation menu, leaving the freeze itself to Gui's click handler. The broadcast template and
 * chat prefix are read at construction and re-read by the reload subcommand. Shared state is the
 * plugin's frozen set and Gui's two pending maps, both keyed by the command sender.
 */
package commands;

import java.util.ArrayList;
import java.util.List;

import me.syterel.playerfreeze.PlayerFreeze;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import utility.ConfigFile;
import utility.Gui;

public class Freeze implements CommandExecutor {
    private String broadcast;
    private PlayerFreeze plugin;
    private ConfigFile configFile;
    private ConfigFile prefixConfigFile;
    private FileConfiguration config;
    private List<String> defaultMessage;
    private String prefix;
    private Gui gui;

    public Freeze(PlayerFreeze plugin, ConfigFile configFile, ConfigFile prefixConfigFile, Gui gui) {
        this.plugin = plugin;
        this.configFile = configFile;
        this.prefixConfigFile = prefixConfigFile;
        this.config = configFile.getCfg();
        // Colour codes written with & in Config.yml are converted once here, so each command only
        // formats the cached lines, for example "&bHi" becomes aqua "Hi".
        this.defaultMessage = translate(this.config.getStringList("broadcast"));
        this.prefix = prefixConfigFile.getCfg().getString("prefix");
        this.gui = gui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders and players without permission get no reply, and returning true on
        // every path keeps Bukkit from printing the usage text.
        if (label.equalsIgnoreCase("freeze") && sender instanceof Player) {
            Player senderPlayer = (Player) sender;
            if (senderPlayer.hasPermission("easyplayerfreeze.freeze")) {
                if (args.length >= 1) {

                    // "reload" is checked before any player lookup, so a player named reload can't
                    // be targeted through this command.
                    if (args[0].equalsIgnoreCase("reload")) {
                        if (senderPlayer.hasPermission("easyplayerfreeze.reload")) return reloadCommand(senderPlayer);
                        senderPlayer.sendMessage(prefix + "You do not have permission!");
                        return true;
                    }

                    freezeCommand(senderPlayer, args, args[0]);

                }
            }
        }
        return true;
    }

    private boolean reloadCommand(Player senderPlayer) {
        configFile.reloadCfg();
        config = configFile.getCfg();
        gui.reloadGui();
        // The reply uses the prefix from before this reload, because Prefix.yml is re-read only
        // after it.
        senderPlayer.sendMessage(prefix + "Successfully reloaded config!");
        defaultMessage = translate(config.getStringList("broadcast"));
        prefixConfigFile.reloadCfg();
        prefix = prefixConfigFile.getCfg().getString("prefix");

        return true;
    }

    private boolean freezeCommand(Player senderPlayer, String[] args, String targetName) {
        // The offline player's getPlayer is non-null only while that player is online, so offline
        // names get the "No such player" reply.
        if (Bukkit.getOfflinePlayer(targetName).getPlayer() != null) {

            Player target = Bukkit.getPlayer(targetName);

            // Works as a toggle: a frozen target is released without needing a reason. Title times
            // are in ticks, so 20, 40, 20 is one second fading in, two seconds shown and one
            // second fading out.
            if (plugin.frozenPlayers.contains(target.getUniqueId())) {
                plugin.frozenPlayers.remove(target.getUniqueId());
                String subtitle = "By " + senderPlayer.getDisplayName();
                target.sendTitle(ChatColor.UNDERLINE + "You Have Been Unfrozen", subtitle, 20, 40, 20);
                senderPlayer.sendMessage(prefix + target.getDisplayName() + " Has Been Unfrozen");
                return true;
            }

            // With a name and no reason, an unfrozen target gets neither a menu nor a reply.
            if (args.length >= 2) {

                StringBuilder freezeReason = new StringBuilder();
                // the target name is not part of the reason
                args[0] = "";

                // For args {"Steve", "griefing", "spawn"} the reason becomes " griefing spawn ",
                // with a leading space left by the blanked first element.
                for (String string : args) freezeReason.append(string + " ");

                String output = String.join("\n", defaultMessage);
                // The values fill the template's %s markers in order: target name, sender name,
                // reason.
                String message = String.format(output, target.getName(), senderPlayer.getName(), freezeReason.toString());
                // Both entries are keyed by the sender, so a second /freeze before the menus are
                // answered replaces the pending target and text.
                gui.confirmFreeze.put(senderPlayer, message);
                gui.targetFreeze.put(senderPlayer, target);
                senderPlayer.openInventory(gui.getConfirmGui());
            }
        } else senderPlayer.sendMessage(prefix + "No such player exists!");

        return true;
    }

    private List<String> translate(List<String> list) {
        List<String> translated = new ArrayList<>();
        for (String string : list) {
            translated.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        return translated;
    }
}
