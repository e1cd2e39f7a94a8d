package com.evneno.integration;

import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Asks the GroupManager plug-in, when it is loaded.
 */
public class GroupManagerApi {

	/** Set on enable when a plug-in named GroupManager is loaded. */
	public static boolean useGroupmanager = false;

	public static String getGroup(Player p){
		GroupManager gm = (GroupManager) Bukkit.getServer().getPluginManager().getPlugin("GroupManager");
		return gm.getWorldsHolder().getWorldPermissions(p).getGroup(p.getName());
	}
}
