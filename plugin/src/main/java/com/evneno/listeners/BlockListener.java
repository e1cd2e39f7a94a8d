package com.evneno.listeners;

import com.evneno.opentexonmod.Listeners;
import com.evneno.functions.Heartbeat;
import com.evneno.integration.EssentialsApi;
import com.evneno.opentexonmod.Managers.AntiAdvertiseManager;
import com.evneno.opentexonmod.Managers.ConfigManager;
import com.evneno.managers.PlayerManager;
import com.evneno.managers.RegionProtectManager;
import com.evneno.opentexonmod.Settings;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Region checks apply to everyone. Players whose UUID is in Settings.Bypass skip only the
 * blocked-material and anti-nuke checks.
 */
public class BlockListener implements Listener{
		
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		//Check for protected areas
		if(RegionProtectManager.isInProtectedArea(e.getPlayer())){
			e.getPlayer().sendMessage(ConfigManager.GetMsg("protectedArea"));
			Listeners.notifyStaff("Player " + e.getPlayer().getName() + " tried to place a block in a protected region");
			e.setCancelled(true);
		}
		else{
			//Check if the block placed is in the blocked blocks config
			if(!Settings.getConfig().getString("Settings.Bypass").contains(e.getPlayer().getUniqueId().toString())){
				//Get the Block
				Block b = e.getBlock();
				// blockedBlocks is read as a list string such as "[1, 46]". Splitting on ", " and
				// stripping brackets, commas and spaces leaves bare ids, e.g. "[1" becomes "1"; the ""
				// of an empty list is skipped. A non-numeric entry makes parseInt throw.
				for(String blockID : Settings.getConfig().getString("Settings.blockedBlocks").split(", ")){
					blockID = blockID.replace("[", "");
					blockID = blockID.replace("]", "");
					blockID = blockID.replace(",", "");
					blockID = blockID.replace(" ", "");
					if(blockID.isEmpty()) continue;
					Material m = Material.getMaterial(Integer.parseInt(blockID));
					//If the block is in the blocked blocks config cancel
					if(b.getType().equals(m)){
						e.getPlayer().sendMessage(ConfigManager.GetMsg("placeProtectedBlock"));
						Listeners.notifyStaff("Player " + e.getPlayer().getName() + " tried to place a protected block");
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Checks run in order: protected region, bypass, blocked material, then anti-nuke. A cancelled
	 * blocked-material break never reaches the nuke count.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent e){	
			
			//Check for protected areas
			if(RegionProtectManager.isInProtectedArea(e.getPlayer())){
				e.getPlayer().sendMessage(ConfigManager.GetMsg("protectedArea"));
				Listeners.notifyStaff("Player " + e.getPlayer().getName() + " tried to break a block in a protected region");
				e.setCancelled(true);
			}
			else{
				//Check if player is bypassed
				if(!Settings.getConfig().getString("Settings.Bypass").contains(e.getPlayer().getUniqueId().toString())){
					//Cancle
					boolean canelBreak = false;
					//Get the block
					Block b = e.getBlock();
					// Same parsing as onBlockPlace but read through ConfigManager. A match only
					// sets the flag, so the message and notification are sent once even if an id
					// repeats.
					for(String blockID : ConfigManager.getValue("blockedBlocks").split(", ")){
						blockID = blockID.replace("[", "");
						blockID = blockID.replace("]", "");
						blockID = blockID.replace(",", "");
						blockID = blockID.replace(" ", "");
						if(blockID.isEmpty()) continue;
						Material m = Material.getMaterial(Integer.parseInt(blockID));
						//Check if the block is in the blocked blocks config
						if(b.getType().equals(m)){
							//Allow cancel
							canelBreak = true;
						}
					}
					//if allow cancel is true cancel the event
					if(canelBreak){
						e.getPlayer().sendMessage(ConfigManager.GetMsg("breakProtectedBlock"));
						Listeners.notifyStaff("Player " + e.getPlayer().getName() + " tried to break a protected block");
						e.setCancelled(true);
					}
					else{
						// Only the exact string "true" enables anti-nuke; any other value turns it
						// off.
						if(Settings.getConfig().getString("Settings.antiNuke").equals("true")){
							//Get the last time the event happened
							Long time = Heartbeat.getLastRan();
							//if the time has been initialized and the event happened less than 5s ago check player blocks
							if(time != null && (time+5000) >= System.currentTimeMillis()){
								//Get the nuke range
								int range = Integer.parseInt(Settings.getConfig().getString("Settings.nukeRange"));
								//Check if numbers of blocks broken is above allowed
								if(PlayerManager.getBlocks(e.getPlayer()) > range){
									// & becomes the § colour prefix before %player% is
									// substituted, and the result runs as a console command.
									String cmd = Settings.getConfig().getString("Settings.onNuke").replace("&", "§");
									//Replace variables eventual with the player name
									cmd = cmd.replace("%player%", e.getPlayer().getName());
									Listeners.notifyStaff("Player " + e.getPlayer().getName() + " was using nuker/fastbreak");
									//Dispatch the command as console
									Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
									e.setCancelled(true);
								}
									
							
								return;
							}
						}
						
						
					}
				}
			}
		
				
		
	}
	
	@EventHandler
	public void onSignPlace (SignChangeEvent e){
			//Check if player is bypassed
			if(!ConfigManager.getValue("Bypass").contains(e.getPlayer().getUniqueId().toString())){
			// Every line is checked and a matching line breaks the sign. The mute check runs only
			// when no line matched, so the block is not broken by both checks.
			boolean cancel = false;
			for(String line : e.getLines()){
				if(AntiAdvertiseManager.isAdvertaise(line.toLowerCase(), e.getPlayer())){
					e.getPlayer().sendMessage(ConfigManager.GetMsg("advertiseMsg"));
					Listeners.notifyStaff("Player " + e.getPlayer().getName() + " Advertised and got warned");
					cancel = true;
					e.getBlock().breakNaturally();
				}
			}
			if(!cancel){
				// A muted player's sign is broken whatever its text, when Essentials integration
				// is on.
				if(EssentialsApi.useEssentials){
					if(EssentialsApi.isMuted(e.getPlayer())){
						e.getPlayer().sendMessage(ConfigManager.GetMsg("placeProtectedBlock"));
						Listeners.notifyStaff("Player " + e.getPlayer().getName() + " tried to place a protected block while muted");
						e.getBlock().breakNaturally();
					}
				}
			}
			}
		
	}

}
