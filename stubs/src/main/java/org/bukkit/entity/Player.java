// Stand-in for the Paper API (not the real server): a player with an offline-mode UUID made from
// the name, joining at (0.5, 64, 0.5) facing south. Each chat message is printed as [NAME] text
// and kept for tests; an operator has every permission, others none.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private ItemStack cursor;
    private boolean op;
    private boolean sneaking;

    public Player(Server server, String name) {
        super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                new Location(server.getWorld(), 0.5, 64, 0.5));
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public boolean hasPlayedBefore() { return getServer().hasPlayedBefore(this); }
    @Override public boolean hasPermission(String permission) { return op; }
    @Override public boolean isValid() { return isOnline() && !isDead(); }

    public boolean isOnline() { return getServer().getOnlinePlayers().contains(this); }
    public void setOp(boolean op) { this.op = op; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemOnCursor() { return cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item; }
    /**
     * Does nothing here; Paper resends the inventory to the client.
     */
    public void updateInventory() {}
    /**
     * Does nothing here; Paper plays the sound for this player alone.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    /** What this player was sent, colour codes left out. */
    public List<String> getMessages() { return messages; }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        getServer().getOut().println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(ItemMeta.LEGACY.serialize(message));
    }
}
