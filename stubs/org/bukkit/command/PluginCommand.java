// Stand-in for Bukkit's PluginCommand: a plugin.yml command, and the server's running of typed commands.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PluginCommand extends Command
{
	private static final Map<String, PluginCommand> known = new HashMap<>();
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage)
	{
		super(name);
		this.usage = usage;
		known.put(name.toLowerCase(), this);
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * Runs a typed command line (without its "/") as the sender: its words after the name are the args,
	 * and the usage is sent when the executor returns false.
	 */
	public static void dispatch(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		PluginCommand command = known.get(words[0].toLowerCase());
		if (command == null)
		{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
		else if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
		{
			sender.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}
}
