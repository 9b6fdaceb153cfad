// Stand-in for the Paper API (not the real server): an item about to be enchanted at a table.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends PrepareItemEnchantEvent {

    public EnchantItemEvent(Player enchanter, ItemStack item) {
        super(enchanter, item);
    }
}
