// Stands in for the Bukkit API.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    String getDisplayName();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
