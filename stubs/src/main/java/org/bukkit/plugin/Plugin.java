// Stand-in for the Bukkit API: a loaded plug-in (the stand-in asks nothing of it).
package org.bukkit.plugin;

public interface Plugin {
}
