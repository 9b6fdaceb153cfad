// Stand-in for the Paper API (not the real server): calls each @EventHandler method whose
// parameter type accepts the event. An exception in a handler is printed, as a server logs it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring priority and ignoreCancelled, which Bukkit
        // honours.
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Bukkit.getServer().getOut().println("[SEVERE] Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.method.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }
}
