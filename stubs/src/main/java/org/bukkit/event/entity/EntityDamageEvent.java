// Stand-in for the Paper API (not the real server): an entity about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {

    public enum DamageCause { CONTACT, ENTITY_EXPLOSION, BLOCK_EXPLOSION, FIRE, FIRE_TICK, LAVA, VOID, CUSTOM }

    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        super(entity);
        this.cause = cause;
    }

    public DamageCause getCause() { return cause; }
}
