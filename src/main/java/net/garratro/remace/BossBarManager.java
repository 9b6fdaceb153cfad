package net.garratro.remace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Manages per-player boss bars that show the remaining cooldown for each ability.
 * Bars are created lazily when a player is first seen on cooldown and removed once
 * the cooldown expires.
 */
public class BossBarManager {

    private final ReMace plugin;

    /**
     * Each player has at most one bar per ability, keyed by UUID. A bar exists only while that
     * cooldown is running.
     */
    private final Map<UUID, BossBar> uppercutBars = new HashMap<>();
    private final Map<UUID, BossBar> finisherBars = new HashMap<>();

    public BossBarManager(ReMace plugin) {
        this.plugin = plugin;
    }

    /** Starts the repeating update task and wires it to the AbilityManager. */
    public void runDisplayTask(AbilityManager abilityManager) {
        // Update every half second (every 10 ticks)
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                update(
                    player, uppercutBars, "Grand Uppercut",
                    abilityManager.getUppercutCooldownRemaining(player),
                    plugin.getConfig().getInt("ability.uppercut.cooldown-seconds", 45)
                );
                update(
                    player, finisherBars, "Finisher / Leap",
                    abilityManager.getFinisherCooldownRemaining(player),
                    plugin.getConfig().getInt("ability.finisher.cooldown-seconds", 60)
                );
            }
        }, 0L, 10L);
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private void update(
            Player player,
            Map<UUID, BossBar> bars,
            String abilityName,
            long remainingMillis,
            int totalSeconds) {

        UUID id = player.getUniqueId();

        // A bar is removed the first tick the cooldown reaches zero, and nothing is done if no bar
        // exists.
        if (remainingMillis <= 0) {
            // Cooldown finished – remove bar if present
            BossBar existing = bars.remove(id);
            if (existing != null) existing.removePlayer(player);
            return;
        }

        // Ceiling division: 1 ms left shows 1, and 1 001 ms shows 2.
        long secondsLeft = (remainingMillis + 999) / 1000; // ceiling so we show "1s" not "0s"
        // A total of 0 or less would divide by zero, so the bar shows empty instead. Progress is
        // clamped to [0,1] because the BossBar API rejects values outside it, for example when the
        // cooldown config is lowered mid-cooldown.
        double progress = totalSeconds <= 0
                ? 0.0
                : Math.max(0.0, Math.min(1.0, (double) remainingMillis / (totalSeconds * 1000L)));

        BossBar bar = bars.get(id);
        if (bar == null) {
            // The bar is created only once per cooldown. The title and progress are then refreshed
            // every update.
            bar = Bukkit.createBossBar(formatTitle(abilityName, secondsLeft), BarColor.YELLOW, BarStyle.SOLID);
            bar.addPlayer(player);
            bars.put(id, bar);
        }

        bar.setTitle(formatTitle(abilityName, secondsLeft));
        bar.setProgress(progress);
    }

    private String formatTitle(String abilityName, long secondsLeft) {
        return abilityName + " : " + secondsLeft;
    }

    /** Remove all bars for a player. */
    public void removeAll(Player player) {
        removeFrom(uppercutBars, player);
        removeFrom(finisherBars, player);
    }

    private void removeFrom(Map<UUID, BossBar> bars, Player player) {
        BossBar bar = bars.remove(player.getUniqueId());
        if (bar != null) bar.removePlayer(player);
    }
}
