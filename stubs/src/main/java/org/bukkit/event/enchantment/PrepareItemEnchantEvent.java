// Stand-in for the Paper API (not the real server): an item put on an enchanting table.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PrepareItemEnchantEvent extends Event {

    private final ItemStack item;

    /**
     * The enchanter is ignored; Bukkit's event keeps it for getEnchanter.
     */
    public PrepareItemEnchantEvent(Player enchanter, ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() { return item; }
}
