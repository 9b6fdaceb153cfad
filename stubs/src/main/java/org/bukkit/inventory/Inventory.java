// Stand-in for the Paper API (not the real server): a row of item slots of one inventory type.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    protected final ItemStack[] contents;
    // addItem fills slots below this one only.
    private final int storageSize;

    public Inventory(InventoryType type, int size) {
        this(type, size, size);
    }

    protected Inventory(InventoryType type, int size, int storageSize) {
        this.type = type;
        this.contents = new ItemStack[size];
        this.storageSize = storageSize;
    }

    public InventoryType getType() { return type; }
    public int getSize() { return contents.length; }
    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    public ItemStack[] getContents() { return contents.clone(); }

    /** Each item goes into the first free slot; what does not fit is answered by its index. */
    public Map<Integer, ItemStack> addItem(ItemStack... items) {
        Map<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < storageSize && contents[slot] != null) slot++;
            // Never merges into a like stack; Bukkit's addItem tops up matching stacks first.
            if (slot < storageSize) contents[slot] = items[i];
            else leftover.put(i, items[i]);
        }
        return leftover;
    }
}
