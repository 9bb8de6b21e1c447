// Stands in for the Bukkit API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    BLACK_STAINED_GLASS_PANE, LIME_WOOL, ORANGE_WOOL, RED_WOOL;

    /**
     * Inner spaces stay; Bukkit turns them into underscores.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
