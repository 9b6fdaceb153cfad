// Stand-in for the Paper API (not the real server): an entity about to catch fire.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustEvent extends EntityEvent {

    public EntityCombustEvent(Entity entity) { super(entity); }
}
