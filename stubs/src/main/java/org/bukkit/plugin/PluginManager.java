/* Stand-in for Bukkit's PluginManager: the loaded plugins, their listeners, and events. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, (JavaPlugin) plugin);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            System.err.println("Error occurred while enabling " + plugin.getName());
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /** Disables every plugin, the last loaded first. */
    public void disablePlugins() {
        List<JavaPlugin> all = new ArrayList<>(plugins.values());
        Collections.reverse(all);
        all.forEach(this::disablePlugin);
    }

    /** Passes the event to each @EventHandler method of an enabled plugin's listeners that takes it. */
    public void callEvent(Object event) {
        // Handlers run in registration order, with priority and ignoreCancelled ignored, and only
        // public methods are found; Bukkit orders handlers by EventPriority and also finds
        // non-public handler methods.
        listeners.forEach((listener, plugin) -> {
            if (!plugin.isEnabled()) return;
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName());
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
