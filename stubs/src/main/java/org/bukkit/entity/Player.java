// Stands in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

public interface Player extends HumanEntity {
    String getDisplayName();

    UUID getUniqueId();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
