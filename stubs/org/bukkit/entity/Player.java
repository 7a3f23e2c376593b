// Stand-in for Bukkit's Player: an online player holding the permission nodes given on joining.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	private String displayName;

	public Player(String name, Collection<String> permissions)
	{
		this.name = name;
		this.displayName = name;
		this.permissions = new HashSet<>(permissions);
	}

	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Made from the account name, as an offline-mode server does, so it stays the same on every join.
	 */
	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline()
	{
		return Bukkit.onlinePlayers.get(name) == this;
	}

	@Override
	public boolean hasPermission(String node)
	{
		return permissions.contains(node);
	}

	/**
	 * Prints what the player receives as "[NAME] message".
	 */
	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Text starting with "/" runs that command as this player; other text goes to every online player.
	 */
	public void chat(String text)
	{
		if (text.startsWith("/"))
		{
			PluginCommand.dispatch(this, text.substring(1));
			return;
		}
		for (Player player : Bukkit.onlinePlayers.values())
		{
			player.sendMessage("<" + displayName + "> " + text);
		}
	}
}
