// Stand-in for the Paper API (not the real server): the offhand key; the hands swap unless it is cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerSwapHandItemsEvent extends PlayerEvent {

    public PlayerSwapHandItemsEvent(Player player) { super(player); }
}
