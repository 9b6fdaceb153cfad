// Stand-in for the Paper API (not the real server): the particles the plugin spawns; nothing is drawn.
package org.bukkit;

public enum Particle { SWEEP_ATTACK, CLOUD, CRIT, PORTAL, BLOCK, EXPLOSION }
