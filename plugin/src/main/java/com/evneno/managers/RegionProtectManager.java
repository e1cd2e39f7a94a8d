package com.evneno.managers;

import com.evneno.opentexonmod.Settings;
import com.evneno.opentexonmod.Managers.ConfigManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The regions in Settings.protectedRegions, each "world x1 y1 z1 x2 y2 z2".
 */
public class RegionProtectManager {

	/**
	 * @return true if the player stands in a protected region and is not in canBuildProtected
	 */
	public static boolean isInProtectedArea(Player p){
		if(ConfigManager.getValue("canBuildProtected").contains(p.getUniqueId().toString())){
			return false;
		}
		Location l = p.getLocation();
		for(String region : Settings.getConfig().getStringList("Settings.protectedRegions")){
			String[] r = region.split(" ");
			if(r[0].equals(l.getWorld().getName()) && between(l.getX(), r[1], r[4])
					&& between(l.getY(), r[2], r[5]) && between(l.getZ(), r[3], r[6])){
				return true;
			}
		}
		return false;
	}

	private static boolean between(double value, String corner1, String corner2){
		double a = Double.parseDouble(corner1);
		double b = Double.parseDouble(corner2);
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
}
