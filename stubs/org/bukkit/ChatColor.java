// Stand-in for Bukkit's ChatColor: only the colour code translation.
package org.bukkit;

public final class ChatColor
{
	/**
	 * The given character before a colour or format code (0-9, a-f, k-o, r, either case) becomes '§' and
	 * that code in lower case; every other character stays as it is.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0)
			{
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
