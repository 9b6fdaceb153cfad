// Stand-in for the Paper API (not the real server): boss bar flags; the plugin sets none.
package org.bukkit.boss;

public enum BarFlag {}
