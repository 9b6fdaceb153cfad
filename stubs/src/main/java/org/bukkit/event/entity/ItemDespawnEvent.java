// Stand-in for the Paper API (not the real server): a dropped item about to despawn.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

public class ItemDespawnEvent extends EntityEvent {

    public ItemDespawnEvent(Item item) { super(item); }

    @Override
    public Item getEntity() { return (Item) super.getEntity(); }
}
