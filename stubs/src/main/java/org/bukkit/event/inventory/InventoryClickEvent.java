// Stand-in for the Paper API (not the real server): a click on a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The event carries no slot or raw slot number, and the current item and cursor cannot be
 * replaced, unlike Paper's event, which offers both.
 */
public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final Inventory clickedInventory;
    private final ClickType click;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    private final int hotbarButton;

    public InventoryClickEvent(InventoryView view, Inventory clickedInventory, ClickType click,
                               ItemStack currentItem, ItemStack cursor) {
        this(view, clickedInventory, click, currentItem, cursor, -1);
    }

    /** A NUMBER_KEY click, with the hotbar slot of the key pressed. */
    public InventoryClickEvent(InventoryView view, Inventory clickedInventory, ClickType click,
                               ItemStack currentItem, ItemStack cursor, int hotbarButton) {
        this.view = view;
        this.clickedInventory = clickedInventory;
        this.click = click;
        this.currentItem = currentItem;
        this.cursor = cursor;
        this.hotbarButton = hotbarButton;
    }

    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return view.getPlayer(); }
    public Inventory getClickedInventory() { return clickedInventory; }
    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT; }
    public ItemStack getCurrentItem() { return currentItem; }
    public ItemStack getCursor() { return cursor; }
    public int getHotbarButton() { return hotbarButton; }
}
