// Stand-in for Bukkit's JavaPlugin: its plugin.yml commands, and config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin
{
	private final Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final File configFile = new File(new File("plugins", getName()), "config.yml");
	private FileConfiguration config;

	/**
	 * Any class may construct this stub directly, unlike Bukkit's JavaPlugin, which throws unless
	 * its class was loaded by the plug-in class loader.
	 */
	@SuppressWarnings("unchecked")
	protected JavaPlugin()
	{
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
			commands.put(name, new PluginCommand(name, (String) command.getOrDefault("usage", "/<command>"))));
	}

	@Override
	public String getName()
	{
		return (String) description.get("name");
	}

	@Override
	public void onEnable()
	{
	}

	@Override
	public void onDisable()
	{
	}

	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}

	/**
	 * Read once, then kept until reloadConfig.
	 */
	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads config.yml from the data folder over the defaults of the jar's config.yml.
	 */
	@Override
	public void reloadConfig()
	{
		try
		{
			Map<String, Object> values = read(getClass().getResourceAsStream("/config.yml"));
			if (configFile.exists())
			{
				values.putAll(read(new FileInputStream(configFile)));
			}
			config = new FileConfiguration(values);
		}
		catch (IOException e)
		{
			// A failed read throws here, unlike Bukkit, which logs it and keeps going.
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig()
	{
		try (InputStream defaults = getClass().getResourceAsStream("/config.yml"))
		{
			if (!configFile.exists())
			{
				configFile.getParentFile().mkdirs();
				Files.copy(defaults, configFile.toPath());
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException
	{
		try (in)
		{
			Map<String, Object> values = new Yaml().load(in);
			return values == null ? new HashMap<>() : values;
		}
	}
}
