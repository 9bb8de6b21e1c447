/*
 * Builds the two-step confirmation menus for a freeze and acts on clicks in them. Freeze stores
 * the pending broadcast text and target under the sender, then opens the confirm menu. Its confirm
 * button opens the announce menu, whose two buttons both freeze the target, publicly or silently,
 * and clear the pending entries. Button names and materials come from GuiConfig.yml and are
 * re-read by reloadGui.
 */
package utility;

import java.util.HashMap;
import java.util.Map;

import me.syterel.playerfreeze.PlayerFreeze;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui implements Listener {

    /**
     * Pending broadcast text, keyed by the staff player who opened the menu.
     */
    public Map<Player, String> confirmFreeze = new HashMap<>();
    /**
     * Target of the pending freeze, filled by Freeze and removed in executeFreeze together with
     * the matching confirmFreeze entry.
     */
    public Map<Player, Player> targetFreeze = new HashMap<>();
    private Inventory confirmGui;
    private Inventory announceGui;
    private ConfigFile cfgFile;
    private FileConfiguration cfg;
    private PlayerFreeze plugin;

    public Gui(ConfigFile cfgFile, PlayerFreeze plugin) {
        this.cfgFile = cfgFile;
        this.cfg = cfgFile.getCfg();
        this.plugin = plugin;
        // Reloading here reads the file from disk again and builds both inventories, so the menus
        // exist before any click event arrives.
        reloadGui();
    }

    private Inventory createGui(String path, String name) {

        // 27 slots are three rows of nine, and slots 12 and 14 sit in the middle row, one on each
        // side of the centre slot 13.
        Inventory inventory = Bukkit.createInventory(null, 27, name);

        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = filler.getItemMeta();
        meta.setDisplayName("");
        filler.setItemMeta(meta);

        // Every slot is filled first, and the two buttons then overwrite slots 12 and 14.
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }

        inventory.setItem(12, getCfgItem(path + ".confirm"));
        inventory.setItem(14, getCfgItem(path + ".cancel"));

        return inventory;
    }

    private ItemStack getCfgItem(String path) {
        String displayName = cfg.getString(path + ".display-name");
        // The material is read as a name such as LIME_WOOL and resolved with matchMaterial.
        Material material = Material.matchMaterial(cfg.getString(path + ".material"));
        ItemStack button = new ItemStack(material, 1);
        ItemMeta buttonMeta = button.getItemMeta();
        buttonMeta.setDisplayName(displayName);
        button.setItemMeta(buttonMeta);
        return button;
    }

    public boolean reloadGui() {

        cfgFile.reloadCfg();
        this.cfg = cfgFile.getCfg();

        // New Inventory objects replace the old ones, so onClickEvent recognises only menus opened
        // after the latest reload.
        this.confirmGui = createGui("ConfirmInventory.button", ChatColor.AQUA + "Confirm Freeze");
        this.announceGui = createGui("AnnounceInventory.button", ChatColor.AQUA + "Announce");

        return true;
    }

    public Inventory getConfirmGui() {
        return confirmGui;
    }

    @EventHandler
    public void onClickEvent(InventoryClickEvent e) {

        // Matching on the clicked inventory and cancelling the click keeps players from taking the
        // filler and button items. Clicks in the player's own inventory below the menu are not
        // matched.
        if (confirmGui.equals(e.getClickedInventory())) {
            e.setCancelled(true);
            Player player = (Player) e.getWhoClicked();
            int slot = e.getSlot();

            if (slot == 12) {
                player.openInventory(announceGui);
            } else if (slot == 14) {
                // Cancel only closes the menu, and the pending entries stay until the next /freeze
                // from this sender replaces them.
                player.closeInventory();
            }
        } else if (announceGui.equals(e.getClickedInventory())) {
            e.setCancelled(true);
            Player player = (Player) e.getWhoClicked();
            int slot = e.getSlot();
            // Slot 12 is the public button and slot 14 the silent one, and both freeze the target.
            if (slot == 12) {
                player.closeInventory();
                executeFreeze(player, targetFreeze.get(player), true);
            } else if (slot == 14) {
                player.closeInventory();
                executeFreeze(player, targetFreeze.get(player), false);
            }

        }
    }

    private void executeFreeze(Player senderPlayer, Player target, boolean announcement) {
        plugin.frozenPlayers.add(target.getUniqueId());

        String message = "By " + senderPlayer.getDisplayName();
        target.sendTitle(ChatColor.UNDERLINE + "You Have Been Frozen!", message, 20, 40, 20);

        // The broadcast goes to all online players and is the text Freeze formatted when the
        // command ran.
        if (announcement) Bukkit.broadcastMessage(confirmFreeze.get(senderPlayer));

        confirmFreeze.remove(senderPlayer);
        targetFreeze.remove(senderPlayer);
    }

}
