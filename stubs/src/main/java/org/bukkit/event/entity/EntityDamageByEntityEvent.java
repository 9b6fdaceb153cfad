// Stand-in for the Paper API (not the real server): damage that one entity deals another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    /**
     * Damager and damage are dropped; Bukkit keeps them for getDamager and getDamage.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause);
    }
}
