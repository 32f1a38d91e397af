/*
 * Stand-in for the Oracle Forms client's oracle.ewt.util.StringUtils: the two string helpers the
 * agent calls.
 */
package oracle.ewt.util;

import java.util.Locale;

public class StringUtils
{
	/**
	 * Removes the mnemonic marker '&' from a label; "&&" stands for a literal '&'.
	 */
	public static String stripMnemonic(String s)
	{
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '&' && i + 1 < s.length())
				c = s.charAt(++i);
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * The string as displayed for a locale and reading direction: the stand-in draws text as it
	 * is stored.
	 */
	public static String getDisplayString(String s, Locale locale, int readingDirection)
	{
		return s;
	}
}
