// Stand-in for the Paper API (not the real server): a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    /**
     * Before scheduling, this throws a NullPointerException; Bukkit throws IllegalStateException.
     */
    public void cancel() { task.cancel(); }
}
