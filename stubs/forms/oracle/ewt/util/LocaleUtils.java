/*
 * Stand-in for the Oracle Forms client class oracle.ewt.util.LocaleUtils: locale helpers.
 */
package oracle.ewt.util;

import java.awt.Component;
import java.util.Locale;

public class LocaleUtils
{
	/**
	 * The component's locale, or the default locale when it has none yet.
	 */
	public static Locale getDefaultableLocale(Component c)
	{
		try
		{
			return c.getLocale();
		}
		catch (RuntimeException ex)
		{
			return Locale.getDefault();
		}
	}
}
