// Stand-in for Bukkit's PluginManager: the plug-ins enabled so far, by name.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager
{
	private final Map<String, Plugin> plugins = new HashMap<>();

	/**
	 * Finds an enabled or disabled plug-in.
	 */
	public Plugin getPlugin(String name)
	{
		return plugins.get(name);
	}

	public void enablePlugin(Plugin plugin)
	{
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin)
	{
		plugin.onDisable();
	}
}
