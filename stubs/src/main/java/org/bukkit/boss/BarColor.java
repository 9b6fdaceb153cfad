// Stand-in for the Paper API (not the real server): boss bar colours.
package org.bukkit.boss;

public enum BarColor { YELLOW }
