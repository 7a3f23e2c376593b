/*
 * Formatting helpers for chat output: getPrefix wraps the configured plugin prefix, and NameStruct
 * builds a player's display label from their LuckPerms prefix and suffix. Both read Main.config or
 * LuckPerms, so they assume the plugin has been enabled and LuckPerms is loaded.
 */
package org.dalrebex;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils
{
	/**
	 * Resolved once, when the class is first loaded, so LuckPerms must already be available at
	 * that point.
	 */
	public static LuckPerms luckPerms = LuckPermsProvider.get();
	
	public static String getPrefix(Boolean brackets)
	{
		 String pluginPrefix = Main.config.getString("plugin-prefix");
		 if (brackets)
		 {
			 // The brackets are wrapped in before translation so the & codes inside the configured
			 // prefix still get converted.
			 pluginPrefix = "§7[§r" + pluginPrefix + "§7]§r";
			 return ChatColor.translateAlternateColorCodes('&', pluginPrefix);
		 }
		 else
		 {
			 return ChatColor.translateAlternateColorCodes('&' ,pluginPrefix);
		 }
		 
	}
	
	/**
	 * Throws for offline players, since NameStruct reads their cached LuckPerms data.
	 */
	public static User loadUser(Player player)
	{

		if (!player.isOnline())
		{
			throw new IllegalStateException("Jogador Offline");
		}
		return luckPerms.getUserManager().getUser(player.getUniqueId());
		
	}
	
	public static String NameStruct(Player player, Boolean ignorenick)
	{
		String name = player.getDisplayName();
		LuckPerms api = LuckPermsProvider.get();
		User user = loadUser(player);
		api.getContextManager().getContext(player);
		QueryOptions queryOptions = api.getContextManager().getQueryOptions(player);
		user.getCachedData().getPermissionData(queryOptions);
		CachedMetaData metaData = user.getCachedData().getMetaData(queryOptions);
		String prefix = metaData.getPrefix();
		if (prefix == null)
		{
			prefix = "";
		}
		String suffix = metaData.getSuffix();
		if (suffix == null)
		{
			suffix = "";
		}
		
		// A display name differing from the account name is marked with an apostrophe
		if (player.getName().equals(player.getDisplayName()))
		{
			name = prefix + player.getDisplayName() + suffix;
		}
		
		else
		{
			 name = prefix + "'" + player.getDisplayName() + suffix;
		}
		
		return ChatColor.translateAlternateColorCodes('&' ,name);
	}
	
	
}
