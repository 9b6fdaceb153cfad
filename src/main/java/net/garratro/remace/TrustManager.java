package net.garratro.remace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores which players trust which other players.
 *
 * Data is saved to trust.yml in the plugin's data folder.
 *
 * Structure in the file:
 *   trust:
 *     <owner-uuid>:
 *       - <trusted-uuid>
 *       - <trusted-uuid>
 */
public class TrustManager {

    private final ReMace plugin;
    private final File trustFile;
    private final YamlConfiguration trustConfig;

    // owner -> set of trusted UUIDs (directional, not mutual)
    private final Map<UUID, Set<UUID>> trustedBy = new HashMap<>();

    public TrustManager(ReMace plugin) {
        this.plugin = plugin;
        this.trustFile = new File(plugin.getDataFolder(), "trust.yml");

        // If the file cannot be created, loading still goes ahead and starts with an empty trust
        // map.
        if (!trustFile.exists()) {
            plugin.getDataFolder().mkdirs();
            try {
                trustFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().warning("Could not create trust.yml: " + e.getMessage());
            }
        }

        this.trustConfig = YamlConfiguration.loadConfiguration(trustFile);
        load();
    }

    // -----------------------------------------------------------------------
    // Persistence
    // -----------------------------------------------------------------------

    private void load() {
        // Owner keys and entries that are not valid UUIDs are skipped silently instead of aborting
        // the load.
        trustedBy.clear();
        if (!trustConfig.isConfigurationSection("trust")) return;

        for (String key : trustConfig.getConfigurationSection("trust").getKeys(false)) {
            try {
                UUID owner = UUID.fromString(key);
                Set<UUID> trusted = new HashSet<>();
                for (String s : trustConfig.getStringList("trust." + key)) {
                    try {
                        trusted.add(UUID.fromString(s));
                    } catch (IllegalArgumentException ignored) {}
                }
                trustedBy.put(owner, trusted);
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void save() {
        // The whole section is dropped first, so owners removed in memory vanish from the file
        // too.
        trustConfig.set("trust", null); // clear old data first

        for (Map.Entry<UUID, Set<UUID>> entry : trustedBy.entrySet()) {
            // Owners with empty sets are left out, so untrusting the last player leaves no empty
            // list behind.
            if (entry.getValue().isEmpty()) continue;
            List<String> list = new ArrayList<>();
            for (UUID uuid : entry.getValue()) list.add(uuid.toString());
            trustConfig.set("trust." + entry.getKey(), list);
        }

        try {
            trustConfig.save(trustFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save trust.yml: " + e.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Returns true if {@code owner} has trusted {@code target}.
     * The relationship is one-directional — if A trusts B, B may not trust A.
     */
    public boolean isTrusted(UUID owner, UUID target) {
        // Lookup is by owner only; a trust entry in the other direction does not count.
        Set<UUID> set = trustedBy.get(owner);
        return set != null && set.contains(target);
    }

    /** Convenience overload with Player objects. */
    public boolean isTrusted(Player owner, Player target) {
        return isTrusted(owner.getUniqueId(), target.getUniqueId());
    }

    /**
     * Registers that {@code owner} trusts {@code target}.
     * @return true if the trust was added (false if already trusted).
     */
    public boolean trust(UUID owner, UUID target) {
        // A set is created for an owner with no entry yet; the file is written only when the set
        // actually changes.
        Set<UUID> set = trustedBy.computeIfAbsent(owner, k -> new HashSet<>());
        boolean added = set.add(target);
        if (added) save();
        return added;
    }

    /**
     * Removes {@code target} from {@code owner}'s trusted list.
     * @return true if the entry existed and was removed.
     */
    public boolean untrust(UUID owner, UUID target) {
        Set<UUID> set = trustedBy.get(owner);
        if (set == null) return false;
        boolean removed = set.remove(target);
        if (removed) save();
        return removed;
    }
}
