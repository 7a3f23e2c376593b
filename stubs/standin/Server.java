// Stand-in for the host's start of this plug-in: enables it as a server would, then reads lines from
// standard input (join NAME [NODE ...], prefix/suffix/nick NAME TEXT, quit NAME, NAME /COMMAND ARGS..., console /COMMAND ARGS...).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public static void main(String[] args) throws Exception
	{
		Plugin plugin = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			try
			{
				handle(line);
			}
			catch (RuntimeException e)
			{
				System.out.println("Could not run \"" + line + "\": " + e);
			}
		}
		Bukkit.getPluginManager().disablePlugin(plugin);
	}

	/**
	 * Registers LuckPerms, then creates plugin.yml's main class and enables it.
	 */
	public static Plugin start() throws ReflectiveOperationException
	{
		LuckPermsPlugin.register();
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Plugin plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Bukkit.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	public static void handle(String line)
	{
		String[] words = line.split(" ", 3);
		String text = words.length > 2 ? words[2] : "";
		switch (words[0])
		{
			case "join":
				Bukkit.onlinePlayers.put(words[1], new Player(words[1], List.of(text.split(" "))));
				break;
			case "prefix":
				LuckPermsPlugin.prefixes.put(Bukkit.onlinePlayers.get(words[1]).getUniqueId(), text);
				break;
			case "suffix":
				LuckPermsPlugin.suffixes.put(Bukkit.onlinePlayers.get(words[1]).getUniqueId(), text);
				break;
			case "nick":
				Bukkit.onlinePlayers.get(words[1]).setDisplayName(text);
				break;
			case "quit":
				Bukkit.onlinePlayers.remove(words[1]);
				break;
			case "console":
				PluginCommand.dispatch(Bukkit.getConsoleSender(), line.substring("console /".length()));
				break;
			default:
				Bukkit.onlinePlayers.get(words[0]).chat(line.substring(words[0].length() + 1));
		}
	}
}
