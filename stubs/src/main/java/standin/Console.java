// Stand-in for the Paper server's console (not the real server): loads plugin jars, ticks 20 times
// a second and plays the players' part from console lines, as ../shared/stand-in.md lists them.
// It is not a game: no physics, no rendering, no network, no sound or particles.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

/**
 * Turns console lines into player actions: each fires the matching event through the plugin
 * manager and, unless a handler cancels it, applies one fixed outcome of its own.
 */
public class Console {

    private final File folder;
    private final Server server;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    private final CommandSender consoleSender = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public void sendMessage(String message) { out.println("[Console] " + ChatColor.stripColor(message)); }
        @Override public void sendMessage(Component message) { sendMessage(ItemMeta.LEGACY.serialize(message)); }
    };

    /** A server whose plugins keep their data in {@code folder}/plugins/NAME/. */
    public Console(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.server = new Server(out);
    }

    /** Reads plugin.yml through {@code loader}, creates the main class and enables it. */
    public void load(ClassLoader loader) throws Exception {
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml found");
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = description.getString("name");
        Map<String, Command> commands = new HashMap<>();
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command, new Command(description.getString("commands." + command + ".usage", "/" + command)));
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), loader, commands, out);
        plugins.add(plugin);
        // A real server calls onLoad before onEnable and reads more of plugin.yml, such as
        // permissions and aliases; here only name, main and command usage are read.
        plugin.onEnable();
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) return true;
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "op" -> player(words[1]).setOp(true);
                case "wait" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
                }
                case "stop" -> {
                    stop();
                    return false;
                }
                case "status" -> status(player(words[1]));
                case "block" -> out.println("[Server] " + server.getWorld().getType(
                        Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "item" -> item(Integer.parseInt(words[1]), words[2]);
                default -> {
                    if (words[0].startsWith("/")) command(consoleSender, line.trim().substring(1));
                    else act(player(words[0]), words, line.trim());
                }
            }
        } catch (RuntimeException e) {
            out.println("[Server] could not run '" + line.trim() + "': " + e);
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void tick() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.getScheduler().tick();
    }

    private void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        out.println("[Server] stopped");
    }

    // ---------------------------------------------------------------------
    // What a player does
    // ---------------------------------------------------------------------

    private void act(Player player, String[] words, String line) {
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        switch (words[1]) {
            case "give" -> inventory.addItem(new ItemStack(Material.valueOf(words[2])));
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            case "tp" -> {
                Location now = player.getLocation();
                player.teleport(new Location(now.getWorld(),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        words.length > 6 ? Float.parseFloat(words[5]) : now.getYaw(),
                        words.length > 6 ? Float.parseFloat(words[6]) : now.getPitch()));
            }
            case "sneak" -> {
                player.setSneaking(!player.isSneaking());
                out.println("[Server] " + player.getName() + (player.isSneaking() ? " sneaks" : " stands up"));
            }
            case "rightclick" -> cancelled(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            case "swap" -> {
                if (cancelled(new PlayerSwapHandItemsEvent(player))) {
                    out.println("[Server] " + player.getName() + "'s hands did not swap");
                    return;
                }
                // The hands swap the items they held before the event, not items taken from the
                // event as on a real server.
                inventory.setItem(inventory.getHeldItemSlot(), inventory.getItem(PlayerInventory.OFF_HAND_SLOT));
                inventory.setItem(PlayerInventory.OFF_HAND_SLOT, hand.getType().isAir() ? null : hand);
                out.println("[Server] " + player.getName() + " swapped hands");
            }
            case "craft" -> {
                ItemStack result = new ItemStack(Material.valueOf(words[2]));
                if (cancelled(new CraftItemEvent(() -> result, player))) {
                    out.println("[Server] the craft was cancelled");
                } else {
                    inventory.addItem(result);
                    out.println("[Server] " + player.getName() + " crafted " + result.getType());
                }
            }
            case "enchant" -> {
                // Both events are fired; either one cancelled leaves the item as it was.
                boolean refused = cancelled(new PrepareItemEnchantEvent(player, hand))
                        | cancelled(new EnchantItemEvent(player, hand));
                if (refused) {
                    out.println("[Server] the enchanting table refused " + hand.getType());
                    return;
                }
                // A real table fires the prepare event on placing the item and the enchant event
                // on choosing an offer, then adds that event's enchantments; here both fire
                // together and DENSITY 1 is always added.
                ItemMeta meta = hand.getItemMeta();
                meta.addEnchant(Enchantment.DENSITY, 1, false);
                hand.setItemMeta(meta);
                out.println("[Server] " + hand.getType() + " enchanted with DENSITY 1");
            }
            case "anvil" -> {
                boolean book = words[2].equals("book");
                AnvilInventory anvil = new AnvilInventory(book ? null : line.split("\\s+", 4)[3]);
                anvil.setItem(0, hand);
                if (book) anvil.setItem(1, new ItemStack(Material.ENCHANTED_BOOK));
                PrepareAnvilEvent event = new PrepareAnvilEvent(anvil, hand.clone());
                server.getPluginManager().callEvent(event);
                out.println("[Server] the anvil offers " + (event.getResult() != null ? "a result" : "no result"));
            }
            case "store" -> store(player, hand, words[2], words.length > 3 ? words[3] : "click");
            case "drop" -> {
                if (hand.getType().isAir()) throw new IllegalArgumentException("nothing in the main hand");
                inventory.setItem(inventory.getHeldItemSlot(), null);
                server.getWorld().dropItem(player.getLocation(), hand);
            }
            default -> {
                if (!words[1].startsWith("/")) throw new IllegalArgumentException("unknown action " + words[1]);
                command(player, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    /** Tries to move the main-hand item into a new container of {@code type}. */
    private void store(Player player, ItemStack item, String type, String how) {
        PlayerInventory own = player.getInventory();
        Event event;
        if (type.equals("BUNDLE")) {
            // The cursor's item clicked onto a bundle in the player's own inventory.
            InventoryView view = new InventoryView(player, new Inventory(InventoryType.CRAFTING, 5), own);
            event = new InventoryClickEvent(view, own, ClickType.LEFT, new ItemStack(Material.BUNDLE), item);
        } else {
            Inventory container = new Inventory(InventoryType.valueOf(type), 27);
            InventoryView view = new InventoryView(player, container, own);
            event = switch (how) {
                case "click" -> new InventoryClickEvent(view, container, ClickType.LEFT, null, item);
                case "shift" -> new InventoryClickEvent(view, own, ClickType.SHIFT_LEFT, item, null);
                case "key" -> new InventoryClickEvent(view, container, ClickType.NUMBER_KEY, null, null, own.getHeldItemSlot());
                case "drag" -> new InventoryDragEvent(view, item, Set.of(0));
                case "hopper" -> new InventoryMoveItemEvent(item, container);
                default -> throw new IllegalArgumentException("unknown way to store: " + how);
            };
        }
        if (cancelled(event)) {
            out.println("[Server] " + item.getType() + " was not stored in " + type);
        } else {
            // The item only leaves the hand; the container is new each time and stays empty,
            // unlike a real click that puts the item into a slot.
            own.setItem(own.getHeldItemSlot(), null);
            out.println("[Server] " + item.getType() + " stored in " + type);
        }
    }

    /** Something happens to dropped item {@code id}; unless cancelled, the item is gone. */
    private void item(int id, String what) {
        Item item = server.getWorld().getItem(id);
        if (item == null) throw new IllegalArgumentException("no item " + id);
        Event event = switch (what) {
            case "burn" -> new EntityCombustEvent(item);
            case "despawn" -> new ItemDespawnEvent(item);
            case "explosion" -> new EntityDamageEvent(item, EntityDamageEvent.DamageCause.BLOCK_EXPLOSION);
            default -> new EntityDamageEvent(item, EntityDamageEvent.DamageCause.valueOf(what.toUpperCase(Locale.ROOT)));
        };
        if (cancelled(event)) {
            out.println("[Server] item " + id + " survives " + what);
        } else {
            // Removed at once, whereas a real server removes an item entity only when damage uses
            // up its health.
            server.getWorld().removeItem(id);
            out.println("[Server] item " + id + " is gone: " + what);
        }
    }

    private void command(CommandSender sender, String text) {
        String[] parts = text.trim().split("\\s+");
        String label = parts[0].toLowerCase(Locale.ROOT);
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(label);
            // The first plugin with an executor for the label runs it; no permission check comes
            // first, unlike a real server when the command declares a permission.
            if (command == null || command.getExecutor() == null) continue;
            if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", label));
            }
            return;
        }
        sender.sendMessage("Unknown command: /" + label);
    }

    private void status(Player player) {
        out.println("[Server] " + player.getName() + " at " + player.getLocation() + ", velocity " + player.getVelocity()
                + ", health " + player.getHealth() + (player.isSneaking() ? ", sneaking" : ""));
        PlayerInventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) continue;
            String hand = slot == inventory.getHeldItemSlot() ? " (main hand)" : slot == PlayerInventory.OFF_HAND_SLOT ? " (off hand)" : "";
            out.println("[Server]   slot " + slot + hand + ": " + contents[slot]);
        }
        for (BossBar bar : server.getBossBars(player)) {
            out.println("[Server]   bar " + bar.getTitle() + String.format(Locale.ROOT, " progress %.2f", bar.getProgress()));
        }
        Team team = server.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
        if (team != null) out.println("[Server]   team " + team.getName() + " colour " + (team.getColor() != null ? team.getColor().name() : "none"));
    }

    // ---------------------------------------------------------------------
    // Start
    // ---------------------------------------------------------------------

    /** Loads each plugin jar given, then reads console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Console console = new Console(new File("."), out);
        for (String jar : args) {
            console.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        out.println("[Server] ready: type console lines, or stop");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.put(line);
            } catch (IOException | InterruptedException ignored) {
                // The end of input stops the server all the same.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // Between console lines the server ticks on its own, 20 times a second.
        while (true) {
            // Ticks come only after 50 ms without a line, or from wait, so lines fed in together
            // run with no ticks between them, unlike a real server.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) console.server.getScheduler().tick();
            else if (!console.execute(line)) break;
        }
    }
}
