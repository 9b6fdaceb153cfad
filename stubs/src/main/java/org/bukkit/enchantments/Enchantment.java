// Stand-in for the Paper API (not the real server): the enchantments the plugin and the console's
// enchanting table use.
package org.bukkit.enchantments;

public enum Enchantment { UNBREAKING, DENSITY }
