// Stand-in for the Paper API (not the real server): a key in a plugin's own namespace.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(JavaPlugin plugin, String key) {
        // No key check here; Bukkit throws on characters a key may not hold.
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
