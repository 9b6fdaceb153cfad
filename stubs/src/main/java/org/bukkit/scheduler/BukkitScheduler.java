// Stand-in for the Paper API (not the real server): runs tasks on server ticks. The host ticks it,
// 20 times a second; a delay of 0 means the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    /** A period of 0 runs the task once. */
    private BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** One server tick: runs every task that is due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextTick > currentTick) continue;
            if (task.period == 0) task.cancel();
            else task.nextTick += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().getOut().println("[WARNING] A task threw " + e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
