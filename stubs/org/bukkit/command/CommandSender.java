// Stand-in for Bukkit's CommandSender; the console is one, holding every permission.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);

	default boolean hasPermission(String name)
	{
		return true;
	}
}
