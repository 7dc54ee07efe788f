/* Stand-in for Bukkit's BukkitScheduler: tasks run on the server's one main thread, a tick at a time. */
package org.bukkit.scheduler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new AbstractMap.SimpleEntry<>(tick + Math.max(1, delay), task));
    }

    /** The next tick: runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        tick++;
        List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
        tasks.removeIf(task -> task.getKey() <= tick && due.add(task));
        for (Map.Entry<Long, Runnable> task : due) {
            try {
                task.getValue().run();
            } catch (Throwable e) {
                System.err.println("A scheduled task failed");
                e.printStackTrace();
            }
        }
    }
}
