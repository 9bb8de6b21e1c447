// Stands in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private String displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    /**
     * The amount is ignored; Bukkit stores it on the stack.
     */
    public ItemStack(Material type, int amount) {
        this(type);
    }

    public ItemMeta getItemMeta() {
        Meta meta = new Meta();
        meta.displayName = displayName;
        return meta;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        displayName = itemMeta.getDisplayName();
        return true;
    }

    @Override
    public String toString() {
        return type + " \"" + displayName + "\"";
    }

    private static class Meta implements ItemMeta {
        private String displayName;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }
    }
}
