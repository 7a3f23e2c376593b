/*
 * Runs the plug-in end to end on the stub server and checks what players and the console receive.
 * Before each test it deletes the saved config, points System.out at a buffer and starts the
 * plug-in through Server.start. type() feeds script lines through Server.handle and returns what
 * was printed, with player lines as "[NAME] message" and console lines bare. After each test it
 * disables the plug-in, restores the console and resets the static state that would otherwise
 * carry into the next test.
 */
package org.dalrebex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.dalrebex.commands.GeralCommands;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.LuckPermsPlugin;
import standin.Server;

/**
 * Each test starts the plug-in as the server does, then types lines as players and reads what they receive.
 */
class DalrebexTest
{
	/**
	 * This is where the stub JavaPlugin keeps config.yml for a plug-in named Dalrebex, relative to
	 * the working directory.
	 */
	private static final Path CONFIG = Path.of("plugins", "Dalrebex", "config.yml");
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Plugin plugin;

	@BeforeEach
	void start() throws Exception
	{
		// The stub saveDefaultConfig copies the jar default only when no file exists, so a locale
		// written by reloadBringsInTheEditedLocale would otherwise leak into later tests.
		Files.deleteIfExists(CONFIG);
		// The stream is redirected before start so the enable greeting is captured;
		// enablingSavesConfigAndGreets reads it without calling type().
		System.setOut(new PrintStream(out, true, UTF_8));
		plugin = Server.start();
	}

	@AfterEach
	void stop()
	{
		Bukkit.getPluginManager().disablePlugin(plugin);
		System.setOut(console);
		// These maps and the flag are static, so they outlive the test unless cleared here.
		Bukkit.onlinePlayers.clear();
		LuckPermsPlugin.prefixes.clear();
		LuckPermsPlugin.suffixes.clear();
		GeralCommands.allowtell = true;
	}

	private String type(String... lines)
	{
		// Clearing the buffer first drops earlier output, such as the greeting, so the result
		// holds only what these lines printed.
		out.reset();
		for (String line : lines)
		{
			Server.handle(line);
		}
		return out.toString(UTF_8);
	}

	@Test
	void enablingSavesConfigAndGreets() throws Exception
	{
		// The saved file must match the jar's config.yml byte for byte.
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(CONFIG));
		assertEquals("§7[§r§bDalrebex§7]§r §aPlugin ativado com sucesso!\n", out.toString(UTF_8));
	}

	@Test
	void tellSendsFormattedMessageToBothAndLogsIt() throws Exception
	{
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		handler.setEncoding("UTF-8");
		// The plug-in's log goes through Bukkit's logger, so this handler copies it into the log
		// buffer, encoded as UTF-8 so that '§' survives.
		Bukkit.getLogger().addHandler(handler);
		// Splitting with a limit of three keeps the spaces in "&c[VIP] " and " &e*". "bi" finds
		// Bia by name prefix. Ana lacks dalrebex.tell.color, so her "&l" stays literal, while
		// Bia's "&lok" becomes §l.
		String received = type("join Ana dalrebex.tell", "join Bia dalrebex.tell dalrebex.tell.color", "prefix Ana &c[VIP] ",
			"suffix Ana  &e*", "nick Bia Bee", "Ana /tell bi oi &ltudo", "Bia /tell Ana &lok");
		Bukkit.getLogger().removeHandler(handler);
		// Closing the StreamHandler flushes its buffered records before the log is read.
		handler.close();
		assertEquals("""
			[Bia] §7[§c[VIP] Ana §e* §7-> 'Bee§7] §3oi &ltudo
			[Ana] §7[§c[VIP] Ana §e* §7-> 'Bee§7] §3oi &ltudo
			[Ana] §7['Bee §7-> §c[VIP] Ana §e*§7] §3§lok
			[Bia] §7['Bee §7-> §c[VIP] Ana §e*§7] §3§lok
			""", received);
		assertTrue(log.toString(UTF_8).contains("§7[§r§bDalrebex§7]§r §7[§c[VIP] Ana §e* §7-> 'Bee§7] §3oi &ltudo"));
	}

	@Test
	void tellRefusals()
	{
		// Eva quits before she is named, so she is offline. "dani" matches Dani ignoring case. The
		// console is refused as a non-player even though the stub gives it every permission.
		assertEquals("""
			[Caio] §cVocê não tem permissão apra executar este comando!
			[Dani] §cIndique argumentos válidos! Uso correto: §l/tell (player) (mensagem)
			[Dani] §cO jogador indicado não existe ou não está online!
			[Dani] §cO jogador indicado não pode ser você!
			§cApenas jogadores podem executar este comando!
			""", type("join Caio", "join Dani dalrebex.tell", "join Eva", "quit Eva", "Caio /tell Dani oi", "Dani /tell Caio",
				"Dani /tell Eva oi", "Dani /tell dani oi", "console /tell Dani oi"));
	}

	@Test
	void tellOffStopsMessagesUntilTellOn()
	{
		// Gil holds no nodes, yet /tell-off and /tell-on still answer him.
		assertEquals("""
			[Gil] §aRecebendo mensagens privadas desativadas!
			[Gil] §cSuas mensagens privadas já estão desativadas!
			[Hugo] §cO jogador indicado está com as mensagens privadas desativadas!
			[Gil] §aRecebendo mensagens privadas ativadas!
			[Gil] §aSuas mensagens privadas já estão ativadas!
			[Gil] §7[Hugo §7-> Gil§7] §3oi
			[Hugo] §7[Hugo §7-> Gil§7] §3oi
			""", type("join Gil", "join Hugo dalrebex.tell", "Gil /tell-off", "Gil /tell-off", "Hugo /tell Gil oi", "Gil /tell-on",
				"Gil /tell-on", "Hugo /tell Gil oi"));
	}

	@Test
	void replyAnswersTheLastPlayerWhoWrote()
	{
		// Kai wrote after Ju, so /r goes to Kai. A bare /r gets only the error, with no usage
		// line.
		assertEquals("""
			[Ivo] §cVocê não tem ninguém para responder
			[Ivo] §7[Ju §7-> Ivo§7] §3oi
			[Ju] §7[Ju §7-> Ivo§7] §3oi
			[Ivo] §7[Kai §7-> Ivo§7] §3olá
			[Kai] §7[Kai §7-> Ivo§7] §3olá
			[Ivo] §cIndique argumentos válidos!
			[Kai] §7[Ivo §7-> Kai§7] §3tudo bem
			[Ivo] §7[Ivo §7-> Kai§7] §3tudo bem
			""", type("join Ivo dalrebex.tell", "join Ju dalrebex.tell", "join Kai dalrebex.tell", "Ivo /r oi", "Ju /tell Ivo oi",
				"Kai /tell Ivo olá", "Ivo /r", "Ivo /r tudo bem"));
	}

	@Test
	void globaltellSwitchesTellForEveryone()
	{
		assertEquals("""
			[Lia] §cVocê não tem permissão para executar este comando!
			[Mod] §aAs mensagens privadas do servidor todo foram desativados!
			[Lia] §cO comando de §ltell §cestá desativados neste servidor!
			[Mod] §aAs mensagens privadas do servidor todo foram ativados!
			[Mod] §7[Lia §7-> Mod§7] §3oi
			[Lia] §7[Lia §7-> Mod§7] §3oi
			""", type("join Lia dalrebex.tell", "join Mod dalrebex.globaltell", "Lia /globaltell", "Mod /globaltell", "Lia /tell Mod oi",
				"Mod /globaltell", "Lia /tell Mod oi"));
	}

	@Test
	void dalrebexShowsHelpAndUsage()
	{
		// The last line is the plugin.yml usage, which the stub dispatch sends when the executor
		// returns false.
		assertEquals("""
			[Nina] §cVocê não tem permissão
			[Otto] §c/dalrebex reload §7- Recarrega o Plugin
			[Otto] §cVocê não tem permissão para usar o §lreload!
			[Otto] /dalrebex reload
			""", type("join Nina", "join Otto dalrebex.command", "Nina /dalrebex", "Otto /dalrebex", "Otto /dalrebex reload",
				"Otto /dalrebex foo"));
	}

	@Test
	void reloadBringsInTheEditedLocale() throws Exception
	{
		// The enable greeting appears again between the two reload messages.
		String reloaded = """
			[Pia] §aTentando recarregar §lconfig.yml §aaguarde...
			§7[§r§bDalrebex§7]§r §aPlugin ativado com sucesso!
			[Pia] §a§lconfig.yml §arecarregada!
			""";
		type("join Pia dalrebex.command dalrebex.command.reload");
		// The stub reloadConfig lays this file over the jar defaults, so only locale changes. Pia
		// lacks dalrebex.tell, so the refusal shows the new language.
		Files.writeString(CONFIG, "locale: en_US\n");
		assertEquals(reloaded + "[Pia] §cYou are not allowed to execute this command!\n", type("Pia /dalrebex reload", "Pia /tell Otto oi"));
		// An unknown locale gives a warning and falls back to English.
		Files.writeString(CONFIG, "locale: fr_FR\n");
		assertEquals(reloaded + "[Pia] §cThe language was not identified, so we will use English, change it in §lconfig.yml\n"
			+ "[Pia] §cYou are not allowed to execute this command!\n", type("Pia /dalrebex reload", "Pia /tell Otto oi"));
	}
}
