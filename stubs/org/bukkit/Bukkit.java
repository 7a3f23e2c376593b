// Stand-in for the Bukkit server (not rebuilt here): the static entry point, over one in-memory server.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	/**
	 * The online players by account name; the start adds and removes them.
	 */
	public static final Map<String, Player> onlinePlayers = new HashMap<>();
	private static final PluginManager pluginManager = new PluginManager();
	private static final Logger logger = Logger.getLogger("Minecraft");
	private static final CommandSender console = message -> System.out.println(message);

	public static CommandSender getConsoleSender()
	{
		return console;
	}

	/**
	 * An online player: an exact name ignoring case first, else one whose name starts with the text.
	 */
	public static Player getPlayer(String name)
	{
		for (Player player : onlinePlayers.values())
		{
			if (player.getName().equalsIgnoreCase(name))
			{
				return player;
			}
		}
		for (Player player : onlinePlayers.values())
		{
			if (player.getName().toLowerCase().startsWith(name.toLowerCase()))
			{
				return player;
			}
		}
		return null;
	}

	public static Logger getLogger()
	{
		return logger;
	}

	public static PluginManager getPluginManager()
	{
		return pluginManager;
	}
}
