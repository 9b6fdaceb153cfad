// Stand-in for the Paper API (not the real server): how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, NUMBER_KEY }
