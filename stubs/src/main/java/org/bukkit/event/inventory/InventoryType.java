// Stand-in for the Paper API (not the real server): the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CRAFTING, ANVIL, GRINDSTONE, ENCHANTING, SMITHING,
    CHEST, ENDER_CHEST, BARREL, SHULKER_BOX, HOPPER, DISPENSER, DROPPER, FURNACE
}
