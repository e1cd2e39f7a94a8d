/*
 * Replaces /help and /ehelp output for players not listed under Settings.Bypass, using text chosen
 * by getHelp from the config. A group's own Help entry is used when the group name is in
 * Help.ranks and that entry exists. Otherwise Help.default is used. Bypassed players get a
 * built-in command list only for the "/help otm", "/help opentexonmod" or "/otm help" prefixes.
 * Their other help commands are left uncancelled for normal handling.
 */
package com.evneno.listeners;

import com.evneno.integration.GroupManagerApi;
import com.evneno.opentexonmod.EvneNoMod;
import com.evneno.opentexonmod.Settings;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/*
 * This class is used to implement all functions of /help.
 */
public class HelpListener implements Listener{
		

	/*
	 * Checks if Groiups plugin is loaded and check group,
	 * if doesn't exist or default retunr default value.
	 */
	public static String getHelp(Player p){
		String help = "";
		if(GroupManagerApi.useGroupmanager){
			
			// The group is lowercased, so matching Help.<group> keys must be lowercase too.
			String group = GroupManagerApi.getGroup(p).toLowerCase();
			// Help.ranks is matched as a substring, so a group counts as listed if its lowercased
			// name appears anywhere in that string. Its text then comes from Help.<group>, when that
			// entry exists.
			if(Settings.getConfig().getString("Help.ranks").contains(group) && Settings.getConfig().getString("Help." + group) != null){
				help = Settings.getConfig().getString("Help." + group);
			}else help = Settings.getConfig().getString("Help.default");
			
		}
		else help = Settings.getConfig().getString("Help.default");
		
		return help;
	}
	
	@EventHandler 
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
		
			String cmd = e.getMessage();
			// This is a prefix test, so any message starting with "/help" or "/ehelp" is caught,
			// arguments included.
			if(cmd.toLowerCase().startsWith("/help") || cmd.toLowerCase().startsWith("/ehelp")){
				// Bypass is a substring test of the player's UUID against the whole
				// Settings.Bypass string.
				if(!Settings.getConfig().getString("Settings.Bypass").contains(e.getPlayer().getUniqueId().toString())){
				 	e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getHelp(e.getPlayer())));
					// Cancelling stops the server's own help output from following the config
					// text.
					e.setCancelled(true);
				 }else if(e.getMessage().toLowerCase().startsWith("/help otm") || e.getMessage().toLowerCase().startsWith("/help opentexonmod") || e.getMessage().toLowerCase().startsWith("/otm help")){
					 
					 // The list is rebuilt on each call, and translateAlternateColorCodes turns
					 // its "&" codes into colour codes.
					 String help = ChatColor.translateAlternateColorCodes('&', "&6Commands for " + EvneNoMod.PluginName +":" + "\n" +
							 "&a/setoption [option] [value]" + "\n" + "&a/delstaff [player] [group]" + "\n" + "&a/addstaff [player] [group]" + "\n"
							 + "&a/otm purge nk" + "\n" + "&a/uuid [player]" + "\n" + "&a/otm clear nk [player]" + "\n" + "&a/otm purge [command]" +
							 "\n" + "&a/otm restart" + "\n" + "&a/lockdown [reason]" + "\n" + "&a/warn [player] [reason]" + "\n"
							 + "&6Groups people can be added to:" + "\n" + "&cTHESE GROUPS ARE CASE SENSITIVE" + "\n&6" + "caps - Ability to use CAPS in the chat" + "\n" +
							 "ops - People who are op" + "\n" + "Warn - Can use the /warn command" + "\n" + "Staff - Gets messages from EvneNoMod" + "\n" + "Bypass - Full bypass" + "\n" + "canSwear - Full swear bypass"
							 + "\n" + "canBuildProtected - Can build in protected regions"
							 + "\n" + "banMuteTempBanUnbanPardon - Can use  /ban /tempban etc" + "\n" + "Plugin made by: &aRobin Sample&6" + "\n" +
							 "Plugin Version: &a" + EvneNoMod.PluginVersion + "\n" + "&6Config Version: &a" + EvneNoMod.ConfigVersion
							 + "\n&6Motd Config Version: &a" + EvneNoMod.MotdConfigVersion + "\n&6Project page and more info at: &ahttp://dev.bukkit.org/bukkit-plugins/opentexonmod/" + 
							 "\n&6Metrics page: &ahttp://metrics.griefcraft.com/plugin/EvneNoMod"); 
							 e.getPlayer().sendMessage(help);
							 
							 e.setCancelled(true);
					} 
			}
		
	}
}
