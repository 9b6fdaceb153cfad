/*
 * Plugin entry point. On enable it writes the default config and builds the managers, passing each
 * its dependencies. It then registers the listener and four command executors, and starts the
 * boss-bar display and the repeating name animation. On disable it removes boss bars from online
 * players and saves trust data.
 */
package net.garratro.remace;

import net.garratro.remace.commands.ReMaceCommand;
import net.garratro.remace.commands.TrackMaceCommand;
import net.garratro.remace.commands.TrustCommand;
import net.garratro.remace.commands.UntrustCommand;
import net.garratro.remace.listeners.MaceListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ReMace extends JavaPlugin {

    private MaceManager maceManager;
    private AbilityManager abilityManager;
    private BossBarManager bossBarManager;
    private TrustManager trustManager;

    @Override
    public void onEnable() {
        // Must run before MaceManager is built, since its constructor reads
        // settings.first-mace-crafted.
        saveDefaultConfig();

        // Built first because AbilityManager receives it.
        trustManager = new TrustManager(this);
        maceManager = new MaceManager(this);
        abilityManager = new AbilityManager(this, trustManager);
        bossBarManager = new BossBarManager(this);

        Bukkit.getPluginManager().registerEvents(new MaceListener(this, maceManager, abilityManager), this);

        // Each command name must be declared in plugin.yml, or getCommand returns null.
        getCommand("remace").setExecutor(
                new ReMaceCommand(this, maceManager));
        getCommand("trackmace").setExecutor(
                new TrackMaceCommand(this, maceManager));
        getCommand("trust").setExecutor(
                new TrustCommand(this, trustManager));
        getCommand("untrust").setExecutor(
                new UntrustCommand(this, trustManager));

        bossBarManager.runDisplayTask(abilityManager);

        // Start the name animation task — runs every 4 ticks (~5 times per second)
        startNameAnimationTask();

        getLogger().info("[ReMace] Plugin enabled! Only the first mace can be enchanted.");
    }

    private void startNameAnimationTask() {
        // Runs on the main thread with no delay and a period of 4 ticks. At 8 hue degrees per
        // call, a full colour cycle takes 45 calls, about 9 seconds at 20 ticks per second.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            maceManager.tickNameAnimation();
        }, 0L, 4L);
    }

    @Override
    public void onDisable() {
        // The null checks cover a shutdown where enable failed before these fields were set.
        if (bossBarManager != null) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                bossBarManager.removeAll(player);
            }
        }
        // Saves on shutdown as well as after each trust change.
        if (trustManager != null) trustManager.save();
        getLogger().info("[ReMace] Plugin disabled!");
    }

    public MaceManager getMaceManager() { return maceManager; }
    public AbilityManager getAbilityManager() { return abilityManager; }
    public BossBarManager getBossBarManager() { return bossBarManager; }
    public TrustManager getTrustManager() { return trustManager; }
}
