// Stand-in for the Paper API (not the real server): one item. getItemMeta hands out a copy that
// setItemMeta applies.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }

    /** Air has no meta. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta != null ? meta.clone() : new ItemMeta();
    }

    /**
     * Always true here; Bukkit returns false for meta the type cannot take.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.setItemMeta(meta);
        return copy;
    }

    /** The type, the name as legacy text with its colour codes, and the enchantments. */
    @Override
    public String toString() {
        if (meta == null) return type.toString();
        return type + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + " " + meta.getEnchants();
    }
}
