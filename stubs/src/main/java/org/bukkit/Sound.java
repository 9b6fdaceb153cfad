// Stand-in for the Paper API (not the real server): the sounds the plugin plays; nothing is heard.
package org.bukkit;

public enum Sound {
    ENTITY_BREEZE_DEFLECT, ENTITY_BREEZE_SHOOT, ENTITY_ZOMBIE_BREAK_WOODEN_DOOR,
    ENTITY_IRON_GOLEM_DAMAGE, ENTITY_ENDERMAN_TELEPORT, BLOCK_GRAVEL_BREAK
}
