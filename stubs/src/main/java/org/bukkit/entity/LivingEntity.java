// Stand-in for the Paper API (not the real server): an entity with 20 health, dead at 0.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;

public class LivingEntity extends Entity {

    private double health = 20;

    public LivingEntity(Server server, UUID uniqueId, Location location) {
        super(server, uniqueId, location);
    }

    public double getHealth() { return health; }
    public boolean isDead() { return health <= 0; }

    /**
     * Max health is fixed at 20; Paper checks the entity's own max health.
     */
    public void setHealth(double health) {
        if (health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20: " + health);
        this.health = health;
    }
}
