/*
 * Checks or rewrites each server console command before it runs. Settings are reloaded first. If
 * console commands are blocked, the command is cancelled. Otherwise, ban, banip, tempban and kick
 * commands get configured appeal text and a "by Console" suffix, and a ban can also demote the
 * player. For mute, the player is messaged about their new state after a delay. "&" colour codes
 * are turned into "§" codes before the command text is replaced.
 */
package com.evneno.listeners;

import com.evneno.opentexonmod.Listeners;
import com.evneno.integration.EssentialsApi;
import com.evneno.opentexonmod.Managers.ConfigManager;
import com.evneno.opentexonmod.EvneNoMod;
import com.evneno.opentexonmod.Settings;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerCommandEvent;

public class ConsoleListener implements Listener{
		
	@EventHandler
	public void onConsoleCommand(ServerCommandEvent e){
	
			// Reloading on every command means settings edits apply to the next console command
			// without a restart.
			Settings.reloadConfig();
			if(Settings.getConfig().getString("Settings.blockConsoleCommands").equals("true")){
				// The command is overwritten as well as cancelled, so a later handler that ignores
				// cancellation sees the replacement text, not the original.
				Listeners.notifyStaff("Console was denied access of the command /" + e.getCommand().split(" ")[0]);
				e.setCommand("Message/Command contined an blocked cmd");
				e.setCancelled(true);
			}
			else if(e.getCommand().toLowerCase().startsWith("ban ") || e.getCommand().toLowerCase().startsWith("banip ")){
				
				String msg = e.getCommand();
				String str = e.getCommand();
				// Adding "&7" and converting "&" to "§" makes "ban Steve griefing" become "ban
				// Steve griefing§7", which resets the colour after the reason.
				str = str + "&7";
				str = str.replaceAll("&", "§");
				
				String newStr = ConfigManager.getValue("appealLinkPermBanned");
				if(newStr.contains("%banreason%")){
					newStr = newStr.replaceAll("&", "§");
					// With only "ban Steve", the reason falls back to "§7". With more words, the
					// reason starts as the whole string, and the next line strips "ban Steve " to
					// leave "griefing§7".
					String reason = str.split(" ").length > 2 ? str : "§7";
					reason = reason.replace(str.split(" ")[0] + " " + str.split(" ")[1] + " ", "");
					newStr = newStr.replace("%banreason%", reason);
					// The command word and player are taken from the unconverted msg, then joined
					// to the filled-in appeal text.
					e.setCommand(msg.split(" ")[0] + " "  + msg.split(" ")[1] + " " + newStr + ", Banned by Console");
				}
				else{
					e.setCommand(str + ConfigManager.getValue("appealLinkPermBanned") + ", Banned by Console");
				}
				if(Settings.getConfig().getString("Settings.demoteOnBan").equals("true")){
					// The second word of the ban is used as the player name for both console
					// commands.
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "manudel " + msg.split(" ")[1]);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "deop " + msg.split(" ")[1]);
				}
			}
			else if(e.getCommand().startsWith("tempban") && e.getCommand().split(" ").length > 2){
				String str = e.getCommand();
				str = str + "&7";
				str = str.replaceAll("&", "§");
				String reason = str;
				// str2 holds the command, player and duration words with a trailing space, e.g.
				// "tempban Steve 1d ", and the reason is everything after it.
				String str2 = str.split(" ")[0] + " " + str.split(" ")[1] + " " + str.split(" ")[2] + " ";
				reason = reason.replace(str2, "");
				String newStr = ConfigManager.getValue("appealLinkTempBanned");
				if(newStr.contains("%banreason%")){
					newStr = newStr.replaceAll("&", "§");
					newStr = newStr.replace("%banreason%", reason);
					System.out.println(newStr);
					e.setCommand(str2 + newStr + ", Banned by Console");
				}
				else{
					newStr = ConfigManager.getValue("appealLinkTempBanned");
					newStr = newStr.replaceAll("&", "§");
					e.setCommand(str + newStr + ", Banned by Console");
				}
			}
			else if(e.getCommand().startsWith("kick")){
				String str = e.getCommand() + "&7, Kicked by Console";
				str = str.replaceAll("&", "§");
				e.setCommand(str);
			}
			else if(e.getCommand().startsWith("mute") && e.getCommand().split(" ").length > 1){
				final String playerName = e.getCommand().split(" ")[1];
				
				
				
				// The task starts one second (20 ticks) later, before reading the mute state. By
				// then the mute command has already been handled, so the message reflects the new
				// state.
				Bukkit.getScheduler().runTaskLater(EvneNoMod.plugin, new Runnable(){
					public void run(){
						Player p = Bukkit.getPlayer(playerName);
						
						// The player is looked up when the task runs, so nothing is sent if they
						// are offline by then.
						if(p != null && EssentialsApi.useEssentials){
							if(EssentialsApi.isMuted(p)){
								p.sendMessage(ConfigManager.GetMsg("muted") + " by Console");
							}else{
								p.sendMessage(ConfigManager.GetMsg("unmuted") + " by Console");
								
							}
						}
							
					}
				}, 20L);
				
				
			}
	}
	
}
