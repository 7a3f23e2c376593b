/*
 * Handles every command of the plugin in one executor: private messages (/tell and its /r reply),
 * per-player and server-wide message toggles, and the /dalrebex reload. State lives in static
 * fields, so the separate instances Main registers per command see the same opt-out list, global
 * switch and reply targets. /tell records who last messaged each receiver, and /r reads that
 * record and re-issues /tell as the player, so replies pass every /tell check again. Replies are
 * in Portuguese when locale is pt_br and in English otherwise; some branches first warn when the
 * locale is not en_US either.
 */
package org.dalrebex.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.dalrebex.Main;
import org.dalrebex.Utils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GeralCommands implements CommandExecutor{

	
	/**
	 * Maps each receiver to the name of the last player who sent them a /tell; /r looks up the
	 * caller here, keyed by the Player object.
	 */
	static HashMap<Player, String> tell = new HashMap<Player, String>();
	/**
	 * Names of players who ran /tell-off; /tell refuses to deliver to anyone listed, and /tell-on
	 * removes the name.
	 */
	static ArrayList<String> telloff = new ArrayList<String>();
	/**
	 * Server-wide switch flipped by /globaltell; while false, every /tell, and so every /r, is
	 * refused.
	 */
	public static boolean allowtell = true;
	/**
	 * Sent ahead of the English text in branches that compare the locale against both pt_br and
	 * en_US and match neither.
	 */
	String unknownlocale = ChatColor.translateAlternateColorCodes('&', "&cThe language was not identified, so we will use English, change it in &lconfig.yml");
	
	
	/**
	 * Disabling and re-enabling the plugin reruns Main.onEnable, which reassigns Main.config and
	 * registers fresh executors, so the reloaded file takes effect for later commands.
	 */
	public void reload()
	{
		
		Bukkit.getPluginManager().disablePlugin(Main.getInstance());
		Bukkit.getPluginManager().getPlugin(Main.getInstance().getName()).reloadConfig();
		Bukkit.getPluginManager().enablePlugin(Main.getInstance());
		
	}
	/**
	 * Short helper that turns & colour codes into section-sign codes for the literal messages
	 * below.
	 */
	public static String c(String text)
	{
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
	{
		// Every command acts as a player, so the console and command blocks only get a refusal.
		if (!(sender instanceof Player))
		{
			if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
			{
				sender.sendMessage(c("&cApenas jogadores podem executar este comando!"));
				return true;
			}
			else
			{
				sender.sendMessage(c("&cOnly players can execute this command!"));
				return true;
			}
		}
		// From here the command name, not the typed label, selects the branch, so aliases reach
		// the same code.
		Player p = (Player) sender;
		String cmd = command.getName();
		
		if (cmd.equalsIgnoreCase("tell-off"))
		{
			// Checked first so a repeated /tell-off gets a notice instead of adding the name to
			// the list twice.
			if (!telloff.contains(p.getName()))
			{
				telloff.add(p.getName());
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&aRecebendo mensagens privadas desativadas!"));
					return true;
				}
				else
				{
					p.sendMessage(c("&aReceiving private messages disabled!"));
					return true;
				}
			}
			else
			{
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&cSuas mensagens privadas já estão desativadas!"));
					return true;
				}
				else
				{
					p.sendMessage(c("&cYour private messages are already disabled!"));
					return true;
				}
			}
		}
		if (cmd.equalsIgnoreCase("tell-on"))
		{
			if (telloff.contains(p.getName()))
			{
				telloff.remove(p.getName());
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&aRecebendo mensagens privadas ativadas!"));
					return true;
				}
				else
				{
					p.sendMessage(c("&aReceiving private messages enabled!"));
					return true;
				}
			}
			else
			{
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&aSuas mensagens privadas já estão ativadas!"));
					return true;
				}
				else
				{
					p.sendMessage(c("&aYour private messages are already activated!"));
					return true;
				}
			}
		}
		if (cmd.equalsIgnoreCase("globaltell"))
		{
			if (p.hasPermission("dalrebex.globaltell"))
			{
				// Each authorised call flips the global switch, and the reply names the new state.
				if (allowtell)
				{
					allowtell = false;
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						p.sendMessage(c("&aAs mensagens privadas do servidor todo foram desativados!"));
						return true;
					}
					else
					{
						p.sendMessage(c("&aPrivate messages from the entire server have been disabled!"));
						return true;
					}
				}
				else
				{
					allowtell = true;
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						p.sendMessage(c("&aAs mensagens privadas do servidor todo foram ativados!"));
						return true;
					}
					else
					{
						p.sendMessage(c("&aPrivate messages from the entire server have been activated!"));
						return true;
					}
					
				}
			}
			else
			{
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&cVocê não tem permissão para executar este comando!"));
					return true;
				}
				else
				{
					p.sendMessage(c("&cYou are not allowed to execute this command!"));
					return true;
				}
			}
		}
		if (cmd.equalsIgnoreCase("tell"))
		{
			if (p.hasPermission("dalrebex.tell"))
			{
				// The global switch is checked before the arguments, so a disabled server refuses
				// even malformed calls.
				if (!allowtell)
				{
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						p.sendMessage(c("&cO comando de &ltell &cestá desativados neste servidor!"));
						return true;
					}
					else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
						{
							p.sendMessage(c("&cThe &ltell &ccommand is disabled on this server!"));
							return true;
						 }
						else
						{
							p.sendMessage(unknownlocale);
							p.sendMessage(c("&cThe &ltell &ccommand is disabled on this server!"));
							return true;
						}
				}
				// A receiver name and at least one word are required; for example, /tell Bob alone
				// has one argument and is rejected.
				if (args.length == 0 || args.length == 1)
				{
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						p.sendMessage(c("&cIndique argumentos válidos! Uso correto: &l/tell (player) (mensagem)"));
						return true;
					}
					else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
						{
							p.sendMessage(c("&cPlease provide valid arguments! Usage: &l/tell (player) (message)"));
							return true;
						}
						else
						{
							p.sendMessage(unknownlocale);
							p.sendMessage(c("&cPlease provide valid arguments! Usage: &l/tell (player) (message)"));
							return true;
						}
				}
				
				else
				{
					// Bukkit.getPlayer searches online players, so null means no online player
					// matched args[0].
					Player receiver = Bukkit.getPlayer(args[0]);
					if (receiver == null)
					{
						if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
						{
							p.sendMessage(c("&cO jogador indicado não existe ou não está online!"));
							return true;
						}
						else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
							{
								p.sendMessage(c("&cThe indicated player does not exist or is not online!"));
								return true;
							}
							else
							{
								p.sendMessage(unknownlocale);
								p.sendMessage(c("&cThe indicated player does not exist or is not online!"));
								return true;
							}
					}
					else if (receiver.getName().equalsIgnoreCase(p.getName()))
					{
						if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
						{
							p.sendMessage(c("&cO jogador indicado não pode ser você!"));
							return true;
						}
						else
						{
							p.sendMessage(c("&cThe nominated player cannot be you!"));
							return true;
						}
					}
					else if (telloff.contains(receiver.getName()))
					{
						if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
						{
							p.sendMessage(c("&cO jogador indicado está com as mensagens privadas desativadas!"));
							return true;
						}
						else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
							{
								p.sendMessage(c("&cThis player has private messages disabled!"));
								return true;
							}
							else
							{
								p.sendMessage(unknownlocale);
								p.sendMessage(c("&cThis player has private messages disabled!"));
								return true;
							}
					}
					else
					{
						String msg = "";
						// Words from index 1 are joined with spaces: /tell Bob hello there gives
						// args [Bob, hello, there] and msg "hello there".
						for (int i = 1; i < args.length; i++)
						{
							msg += args[i] + " ";
						}
						msg = msg.trim();
						
						String sendernick = Utils.NameStruct(p, false);
						String receivernick = Utils.NameStruct(receiver, false);
						// The template's & codes are translated, then each placeholder is replaced
						// once; quoteReplacement keeps any $ or \ in names and messages literal,
						// and §3 colours the message text.
						String formated = ChatColor.translateAlternateColorCodes('&', Main.config.getString("tell-format"))
								.replaceFirst("%sender", Matcher.quoteReplacement(sendernick))
								.replaceFirst("%receiver", Matcher.quoteReplacement(receivernick))
								.replaceFirst("%msg", Matcher.quoteReplacement("§3" + msg));
						// With dalrebex.tell.color the finished line is translated again, turning
						// & codes the sender typed into colours, so "&ahi" shows as a green "hi";
						// without the permission the text stays "&ahi".
						if (p.hasPermission("dalrebex.tell.color"))
						{
							receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', formated));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', formated));
						}
						else
						{
							receiver.sendMessage(formated);
							p.sendMessage(formated);
						}
						
						// Logging goes through the server logger with the bracketed plugin prefix.
						if (Main.config.getBoolean("console-log"))
						{
							Bukkit.getLogger().info(Utils.getPrefix(true) + " " + formated);
						}
						
						// Recorded only after delivery, so the receiver's /r targets this sender
						// by name.
						tell.put(receiver, p.getName());
						return true;
					}
				}
				
			}
			else
			{
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&cVocê não tem permissão apra executar este comando!"));
					return true;
				}
				else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
					{
						p.sendMessage(c("&cYou are not allowed to execute this command!"));
						return true;
					}
					else
					{
						p.sendMessage(unknownlocale);
						p.sendMessage(c("&cYou are not allowed to execute this command!"));
						return true;
					}
			}
			
		}
		if (cmd.equalsIgnoreCase("dalrebex"))
		{
			if (p.hasPermission("dalrebex.command"))
			{
				if (args.length == 0)
				{
					
					// English is the default text; only pt_br switches it.
					String msgreload = "Reload the plugin";
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						msgreload = "Recarrega o Plugin";
					}
					
					p.sendMessage("§c/dalrebex reload §7- " + msgreload);
					return true;
				}
				if (args[0].equalsIgnoreCase("reload"))
				{
					if (p.hasPermission("dalrebex.command.reload"))
					{
						p.sendMessage("§aTentando recarregar §lconfig.yml §aaguarde...");
						reload();
						p.sendMessage("§a§lconfig.yml §arecarregada!");
						return true;
						
					}
					else
					{
						p.sendMessage("§cVocê não tem permissão para usar o §lreload!");
						return true;
					}
					
				}
				
			}
			else
			{
				p.sendMessage("§cVocê não tem permissão");
				return true;
			}
		}
		if (cmd.equalsIgnoreCase("r"))
		{
			// A player has a reply target only after someone has sent them a /tell.
			if (tell.get(p) != null)
			{
				
				if (args.length == 0)
				{
					if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
					{
						p.sendMessage(c("&cIndique argumentos válidos!"));
						return true;
					}
					else if (Main.config.getString("locale").equalsIgnoreCase("en_US"))
						{
							p.sendMessage(c("&cPlease provide valid arguments! Usage: &l/r (message)"));
							return true;
						}
						else
						{
							p.sendMessage(unknownlocale);
							p.sendMessage(c("&cPlease provide valid arguments! Usage: &l/r (message)"));
							return true;
						}
				}
				else
				{
					String msg = "";
					// Unlike /tell, /r treats every argument as a message word, starting at index
					// 0.
					for (int i = 0; i < args.length; i++)
					{
						msg += args[i] + " ";
					}
					msg = msg.trim();
					// Running the command through chat sends it as the player, so /tell checks the
					// stored name, permissions, global switch and opt-out all over again.
					p.chat("/tell " + tell.get(p) + " " + msg);
					return true;
				}
				
			}
			else
			{
				if (Main.config.getString("locale").equalsIgnoreCase("pt_br"))
				{
					p.sendMessage(c("&cVocê não tem ninguém para responder"));
					return true;
				}
				else
				{
					p.sendMessage(c("&cYou have no one to answer"));
					return true;
				}
			}
		}
		// Reached for /dalrebex with an unknown subcommand. Returning false makes Bukkit show
		// the command's usage.
		return false;
	}
}
