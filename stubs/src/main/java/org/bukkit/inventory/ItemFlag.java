// Stand-in for the Paper API (not the real server): what an item's tooltip hides.
package org.bukkit.inventory;

/**
 * Only HIDE_ENCHANTS here; Paper's ItemFlag has more.
 */
public enum ItemFlag { HIDE_ENCHANTS }
