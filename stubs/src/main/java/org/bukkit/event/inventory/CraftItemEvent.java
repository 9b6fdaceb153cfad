// Stand-in for the Paper API (not the real server): a click that takes a crafting result.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends Event {

    private final Recipe recipe;
    private final Player whoClicked;

    public CraftItemEvent(Recipe recipe, Player whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public Recipe getRecipe() { return recipe; }
    public Player getWhoClicked() { return whoClicked; }
    /**
     * Uncancelled answers DEFAULT even after setCancelled(false), where Bukkit answers ALLOW.
     */
    public Result getResult() { return isCancelled() ? Result.DENY : Result.DEFAULT; }
}
