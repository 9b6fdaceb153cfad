// Stand-in for the Paper API (not the real server): an anvil's two input slots, result slot and
// rename text.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {

    private final String renameText;

    public AnvilInventory(String renameText) {
        super(InventoryType.ANVIL, 3);
        this.renameText = renameText;
    }

    public String getRenameText() { return renameText; }
}
