// Stand-in for the Paper API (not the real server): the materials the plugin and the console use.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR(false), BEDROCK(true), STONE(true), DIRT(true), MACE(false), ENCHANTED_BOOK(false), BUNDLE(false);

    private final boolean solid;

    Material(boolean solid) { this.solid = solid; }

    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return solid; }
    public BlockData createBlockData() { return new BlockData(this); }
}
