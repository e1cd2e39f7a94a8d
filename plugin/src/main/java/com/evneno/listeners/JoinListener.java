package com.evneno.listeners;

import com.evneno.opentexonmod.Listeners;
import com.evneno.opentexonmod.Managers.ConfigManager;
import com.evneno.opentexonmod.Managers.LoggerManager;
import com.evneno.managers.StatisticsManager;
import com.evneno.opentexonmod.Managers.UpdateManager;
import com.evneno.motd.MotdConfigManager;
import com.evneno.opentexonmod.Settings;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinListener implements Listener{
	
	/**
	 * Checks run in order: lockdown, duplicate login, anti-imposter, then IP limit. The first one
	 * that sets cancel decides the kick message, and later checks are skipped.
	 */
	@EventHandler
	public void playerPreJoin(PlayerPreLoginEvent e){
		//Reload Config
		Settings.reloadConfig();
		boolean cancel = false;
		String kickMsg = "";
		//Get ip of player
		String userIP = e.getAddress().getHostAddress();
		String userName = e.getName();
		OfflinePlayer p = Bukkit.getServer().getOfflinePlayer(userName);
		
		//If player is not bypassed and lockdown is enabled cancel
		if(!ConfigManager.getValue("Bypass").contains(e.getUniqueId().toString())){
			// Lockdown turns away everyone not listed in Bypass.
			if(ConfigManager.getValue("lockdown").equals("true")){
				cancel = true;
				kickMsg = ConfigManager.GetMsg("lockdownReason");
			}
		}
		
		
		//Check if player is logged in
		if(!cancel){
			for(Player pl : Bukkit.getServer().getOnlinePlayers()){
				// A second login with the UUID of an online player is refused; the online session
				// is kept.
				if(pl.getUniqueId().toString().equals(e.getUniqueId().toString())){
					cancel = true;
					kickMsg = Settings.getConfig().getString("Settings.alredyLoggedIn").replace("&", "§");
				}
			}
		}
		//Checks if player is in the imposter config and IP is matching
		//If not kick it
		if(!cancel){
			if(Settings.getConfig().getString("AntiImposter.enabled").equals("true")){
				if(Settings.getConfig().getString("AntiImposter.users").contains(e.getUniqueId().toString())){
					
					// AntiImposter.<uuid> holds the only IP from which a listed UUID may join. The
					// users list is matched by substring.
					String getIP = Settings.getConfig().getString("AntiImposter." + e.getUniqueId().toString());
					
					if(!getIP.equals(userIP)){
						cancel = true;
						kickMsg = Settings.getConfig().getString("Settings.imposterKickMsg").replace("&", "§");						
					}
				}
			}
		}
		
		if(!cancel){
			String maxConnections = Settings.getConfig().getString("Settings.MaxIpConnections");
			String ip = e.getAddress().getHostAddress();
			// Counts online players sharing the joining IP; the joining player is not included.
			// With MaxIpConnections 2, a third session is admitted and a fourth is refused.
			int userIps = 0;
			for(Player pls : Bukkit.getServer().getOnlinePlayers()){
				String cip = pls.getAddress().getHostString();
				if(cip.equals(ip)){
					userIps++;
				}
			}
			if(!ConfigManager.getValue("Bypass").contains(e.getUniqueId().toString())){
				if(userIps > Integer.parseInt(maxConnections)){
					cancel = true;
					kickMsg = Settings.getConfig().getString("Settings.tooManyConnections").replace("&", "§");
				}
			}
		}
		//Checks if the kick/cancled event is called.
		//Cancels player login.
		if(cancel){
			Listeners.notifyStaff("Player " + userName + "'s login was canceld");
				e.disallow(PlayerPreLoginEvent.Result.KICK_OTHER, kickMsg);
				
		}else if(p.isBanned()){
			if(Settings.getConfig().getString("Settings.notifyIfBannedonJoin").equals("true")){
			Listeners.notifyStaff("Player " + userName + " tried to join but is banned");
			}
			LoggerManager.logToFileFromServer("Player " + p.getName() + " tried to join but is banned");
		}
		
		
	}
	
	@EventHandler
	public void playerLeave(PlayerQuitEvent e){

		LoggerManager.logToFile("[-]", e.getPlayer());
		if(Settings.getConfig().getString("Settings.useJoinLeaveMsg").equals("true")){
			// The default quit message is suppressed and replaced by the configured broadcast.
			e.setQuitMessage(null);
			String msg = ConfigManager.GetMsg("customLeaveMsg");
			//Replace variables eventual with the player name
			msg = msg.replace("%player%", e.getPlayer().getName());
			Bukkit.broadcastMessage(msg);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		//Register user
		StatisticsManager.UsersConnected++;
		//Get the ip of the player
		String userIP = e.getPlayer().getAddress().getHostString();
		//Check Motd per Player and set it for their IP if applicable
		MotdConfigManager.setPlayerMotd(e.getPlayer(), userIP);
		//If player is not bypassed
		if(!ConfigManager.getValue("Bypass").contains(e.getPlayer().getUniqueId().toString())){
		//If spawn on join is true dispatch /spawn as player
		if(ConfigManager.getValue("spawnOnJoin").equals("true")){
			// This runs as the player, so it depends on that player being allowed to use spawn.
			Bukkit.dispatchCommand(e.getPlayer(), "spawn");
		}
		//If the config says to use survival on join
		if(ConfigManager.getValue("gamemodeSurvivalonJoin").equals("true")){
			e.getPlayer().setGameMode(GameMode.SURVIVAL);
		}
		
		}	


		LoggerManager.logToFile("[+]", e.getPlayer());


		//If bypassed aka admin the show there is a update for the plugin
		if(ConfigManager.getValue("Bypass").contains(e.getPlayer().getUniqueId().toString())){
			if(UpdateManager.updateAvaiable){
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6EvneNoMod&7] &7There is an update for EvneNoMod:" + "\n" + "Install it with /otm update"));
			}
		}


		if(Settings.getConfig().getString("Settings.notifyStaffOnPlayerJoin").equals("true")){
		}

		if(Settings.getConfig().getString("Settings.healOnJoin").equals("true")){
			// Runs as console for every joining player, bypassed or not.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "heal " + e.getPlayer().getName());
		}
		
		if(Settings.getConfig().getString("Settings.useJoinLeaveMsg").equals("true")){
			// The default join message is suppressed and replaced by the configured broadcast.
			e.setJoinMessage(null);
			String msg = ConfigManager.GetMsg("customJoinMsg");
			//Replace variables eventual with the player name
			msg = msg.replace("%player%", e.getPlayer().getName());
			Bukkit.broadcastMessage(msg);
		}
		
	}
	

}
