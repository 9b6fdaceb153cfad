// Stand-in for the Paper API (not the real server): the hand an action came from.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
