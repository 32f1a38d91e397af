/*
 * Replacement of the maker's agent library class KeyUtils: key strokes as AWT key events.
 */
package com.melsaro.jacob.utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;

public class KeyUtils
{
	/**
	 * Press, type (when the key has a character) and release keyCode on c. Posted key events would go
	 * to the focus owner, so the events are dispatched to c from the event queue, in its order.
	 */
	public void clickKey(final Component c, int keyCode)
	{
		long when = System.currentTimeMillis();
		char ch = keyChar(keyCode);
		final AWTEvent[] events = {
			new KeyEvent(c, KeyEvent.KEY_PRESSED, when, 0, keyCode, ch),
			ch == KeyEvent.CHAR_UNDEFINED ? null : new KeyEvent(c, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, ch),
			new KeyEvent(c, KeyEvent.KEY_RELEASED, when, 0, keyCode, ch) };
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new InvocationEvent(c, new Runnable() {
			public void run() {
				for (int i = 0; i < events.length; i++)
					if (events[i] != null)
						c.dispatchEvent(events[i]);
			}
		}));
	}

	/**
	 * The character an unshifted key types, or CHAR_UNDEFINED.
	 */
	private static char keyChar(int keyCode)
	{
		if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z)
			return Character.toLowerCase((char) keyCode);
		if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9 || keyCode == KeyEvent.VK_SPACE
			|| keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_BACK_SPACE
			|| keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_DELETE)
			return (char) keyCode;
		return KeyEvent.CHAR_UNDEFINED;
	}
}
