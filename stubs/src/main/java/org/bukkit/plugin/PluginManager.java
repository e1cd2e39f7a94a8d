// Stand-in for the Bukkit API: enables plug-ins, finds @EventHandler methods and calls them in
// registration order, cancelled events included.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

  private record Handler(Listener listener, Method method) {
  }

  private final Map<String, Plugin> plugins = new HashMap<>();
  private final List<Handler> handlers = new ArrayList<>();

  public Plugin getPlugin(String name) {
    return plugins.get(name);
  }

  /**
   * The plugin is ignored and only public methods are found, where Bukkit also takes non-public
   * ones declared in the class and orders handlers by EventPriority.
   */
  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        handlers.add(new Handler(listener, method));
      }
    }
  }

  public void callEvent(Event event) {
    for (Handler h : handlers) {
      if (h.method.getParameterTypes()[0].isInstance(event)) {
        try {
          h.method.invoke(h.listener, event);
        } catch (InvocationTargetException | IllegalAccessException e) {
          Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
          System.out.println("Could not pass " + event.getClass().getSimpleName() + " to "
              + h.listener.getClass().getSimpleName() + ": " + cause);
        }
      }
    }
  }

  /** Gives the plug-in its data folder, then enables it under its name (the stand-in server's loader). */
  public void enable(String name, JavaPlugin plugin, File dataFolder) {
    plugin.init(dataFolder);
    plugins.put(name, plugin);
    plugin.onEnable();
    System.out.println("Enabled " + name);
  }
}
