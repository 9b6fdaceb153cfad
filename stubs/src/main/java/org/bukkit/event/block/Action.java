// Stand-in for the Paper API (not the real server): what a player did with a click.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
