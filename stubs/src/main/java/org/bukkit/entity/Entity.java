// Stand-in for the Paper API (not the real server): something in the world. Velocity is stored,
// never applied: there are no physics.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

    private final Server server;
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean removed;

    public Entity(Server server, UUID uniqueId, Location location) {
        this.server = server;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    public Server getServer() { return server; }
    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isValid() { return !removed; }
    public void remove() { removed = true; }

    /**
     * Always moves and answers true, while Paper's teleport can refuse and answer false.
     */
    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    /** On the ground when the block under the feet is solid. */
    public boolean isOnGround() {
        return location.clone().subtract(0, 0.001, 0).getBlock().getType().isSolid();
    }
}
