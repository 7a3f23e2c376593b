/*
 * Plugin entry point. On enable it caches the config in a static field that Utils and
 * GeralCommands read, and stores the instance for reload. It then binds all six commands to
 * separate GeralCommands executors, which share state through that class's static fields.
 */
package org.dalrebex;

import org.dalrebex.commands.GeralCommands;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{	
	
	public static FileConfiguration config;
	private static Main instance;
	
	public static Main getInstance()
	{
		return instance;
	}
	@Override
	public void onEnable()
	{
		config = this.getConfig();
		instance = this;
		this.saveDefaultConfig();
		getCommand("r").setExecutor(new GeralCommands());
		getCommand("tell").setExecutor(new GeralCommands());
		getCommand("tell-on").setExecutor(new GeralCommands());
		getCommand("tell-off").setExecutor(new GeralCommands());
		getCommand("dalrebex").setExecutor(new GeralCommands());
		getCommand("globaltell").setExecutor(new GeralCommands());
		Bukkit.getConsoleSender().sendMessage(Utils.getPrefix(true) + " §aPlugin ativado com sucesso!");
	}
}
