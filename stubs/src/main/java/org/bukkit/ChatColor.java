// Stands in for the Bukkit API.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Only eight of Bukkit's colours and formats exist in this stub.
     */
    GOLD('6'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), BOLD('l'), UNDERLINE('n');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])")
                .matcher(textToTranslate).replaceAll(m -> "§" + m.group(1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
