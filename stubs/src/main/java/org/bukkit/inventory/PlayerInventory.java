// Stand-in for the Paper API (not the real server): 36 slots, the first 9 the hotbar, and the off
// hand as slot 36. The main hand is the selected hotbar slot; an empty hand gives an AIR stack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

    /**
     * Slot 36 here; Paper's off hand is slot 40.
     */
    public static final int OFF_HAND_SLOT = 36;
    private int heldSlot;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 37, 36);
    }

    public int getHeldItemSlot() { return heldSlot; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { return orAir(contents[heldSlot]); }
    public ItemStack getItemInOffHand() { return orAir(contents[OFF_HAND_SLOT]); }

    private static ItemStack orAir(ItemStack item) {
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
