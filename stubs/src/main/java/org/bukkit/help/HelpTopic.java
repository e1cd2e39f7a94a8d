// Stand-in for the Bukkit API: the help entry of one command (the plug-in asks only whether there is one).
package org.bukkit.help;

public class HelpTopic {
}
