package com.evneno.motd;

import com.evneno.opentexonmod.EvneNoMod;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * motd.yml in the data folder: messages of the day by player name (players.<name>), stored under
 * the IP a player joins from (ips.<ip>).
 */
public class MotdConfigManager {

	public static void setPlayerMotd(Player p, String ip){
		File file = new File(EvneNoMod.plugin.getDataFolder(), "motd.yml");
		EvneNoMod.plugin.saveResource("motd.yml", false);
		FileConfiguration motd = YamlConfiguration.loadConfiguration(file);
		String msg = motd.getString("players." + p.getName());
		if(msg != null){
			motd.set("ips." + ip, msg);
			try{
				motd.save(file);
			}catch(IOException e){
				System.out.println("[EvneNoMod] Could not save motd.yml: " + e);
			}
		}
	}
}
