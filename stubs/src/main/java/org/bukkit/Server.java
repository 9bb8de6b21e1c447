// Stands in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/**
 * Declares five server methods as an interface, with no behavior of its own.
 */
public interface Server {
    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    int broadcastMessage(String message);

    OfflinePlayer getOfflinePlayer(String name);

    Player getPlayer(String name);
}
