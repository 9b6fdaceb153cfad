// Stand-in for the Paper API (not the real server): boss bar styles.
package org.bukkit.boss;

public enum BarStyle { SOLID }
