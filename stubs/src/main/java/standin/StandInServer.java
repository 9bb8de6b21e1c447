// Stands in for a Minecraft server: loads the plug-in from plugin.yml and plays console lines to it.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Human> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public StandInServer(File pluginsFolder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (String label : ((Map<String, Object>) description.get("commands")).keySet()) commands.put(label, new PluginCommand());
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), commands);
        plugin.onEnable();
        out.println("enabled " + name);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), new PrintStream(System.out, true, UTF_8));
        Scanner in = new Scanner(System.in, UTF_8);
        while (in.hasNextLine()) server.line(in.nextLine());
    }

    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        Human player = players.get(words[0]);
        String action = player != null && words.length > 1 ? words[1] : "";
        try {
            if (words[0].equals("join") && words.length > 1) {
                player = new Human(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length)));
                players.put(words[1], player);
                player.show("joined");
            } else if (action.startsWith("/")) {
                PluginCommand command = commands.get(action.substring(1));
                if (command == null) player.show("unknown command " + action);
                else command.execute(player, action.substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else if (action.equals("move")) {
                player.show(fire(new PlayerMoveEvent(player)).isCancelled() ? "move cancelled" : "move allowed");
            } else if (action.equals("click") && words.length == 3 && player.open != null) {
                Chest clicked = player.open;
                int slot = Integer.parseInt(words[2]);
                if (fire(new InventoryClickEvent(player, clicked, slot)).isCancelled()) {
                    player.show("click cancelled");
                } else {
                    player.show("took out " + clicked.items[slot]);
                    clicked.items[slot] = null;
                }
            } else if (!line.isBlank()) {
                out.println("cannot play: " + line);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private <E extends Event> E fire(E event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) handler.getValue().invoke(handler.getKey(), event);
        }
        return event;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are collected and handlers run in registration order; Bukkit also
        // finds private ones and orders them by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored and the size is not checked; Bukkit keeps the holder and requires a
        // multiple of 9.
        return new Chest(size, title);
    }

    @Override
    public int broadcastMessage(String message) {
        // Only joined players receive it; on Bukkit the console gets broadcasts too.
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return () -> getPlayer(name);
    }

    @Override
    public Player getPlayer(String name) {
        // Exact, case-insensitive names only; Bukkit's getPlayer also falls back to the closest
        // name prefix.
        return players.get(name);
    }

    private class Human implements Player {
        private final String name;
        private final Set<String> permissions;
        private Chest open;

        Human(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        void show(String what) {
            out.println("[" + name + "] " + what);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(name.getBytes(UTF_8));
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only permissions listed on join count; Bukkit also grants defaults, such as to
            // operators.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            for (String line : message.split("\n")) show("message: " + line);
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            // Fade times are ignored.
            show("title: " + title + " / " + subtitle);
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // A chest already open is replaced with no close shown; Bukkit closes the old view
            // first and fires a close event.
            open = (Chest) inventory;
            show("opened " + open);
            return () -> inventory;
        }

        @Override
        public void closeInventory() {
            if (open != null) show("closed \"" + open.title + "\"");
            open = null;
        }
    }

    private static class Chest implements Inventory {
        private final String title;
        private final ItemStack[] items;

        Chest(int size, String title) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("\"" + title + "\", " + items.length + " slots:");
            for (int first = 0, next = 1; first < items.length; first = next++) {
                while (next < items.length && String.valueOf(items[next]).equals(String.valueOf(items[first]))) next++;
                text.append(" " + first + (next - first > 1 ? "-" + (next - 1) : "") + " " + items[first] + ";");
            }
            return text.toString();
        }
    }
}
