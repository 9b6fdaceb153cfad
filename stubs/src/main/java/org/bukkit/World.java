// Stand-in for the Paper API (not the real server): one flat world, BEDROCK at y 0, STONE from y 1
// to 63 and AIR above, with the blocks that were changed and the dropped items. Sounds and
// particles do nothing.
package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * getPlayers returns every online player, not only those in this world as in Paper, and each
 * dropped item gets the next number from 1 and is announced on the server output.
 */
public class World {

    private final Server server;
    private final String name;
    private final Map<String, Material> changed = new HashMap<>();
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private int lastItemId;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }
    public List<Player> getPlayers() { return List.copyOf(server.getOnlinePlayers()); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        Material type = changed.get(x + "," + y + "," + z);
        if (type != null) return type;
        return y == 0 ? Material.BEDROCK : y >= 1 && y <= 63 ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(x + "," + y + "," + z, type);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {}

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, T data) {}

    public Item dropItem(Location location, ItemStack stack) {
        Item item = new Item(server, location, stack.clone());
        items.put(++lastItemId, item);
        server.getOut().println("[Server] dropped " + stack.getType() + " as item " + lastItemId);
        return item;
    }

    public Item getItem(int id) { return items.get(id); }
    public void removeItem(int id) { items.remove(id).remove(); }
}
