/*
 * Replacement of the maker's agent library class MouseUtils: mouse clicks as AWT mouse events (press,
 * release, click) posted to the component's event queue, in the component's own coordinates; off the
 * event thread a click waits until the queue has handled it.
 */
package com.melsaro.jacob.utils;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class MouseUtils
{
	/**
	 * Left click at the centre of c.
	 */
	public void click(Component c)
	{
		click(c, c.getWidth() / 2, c.getHeight() / 2);
	}

	public void click(Component c, int x, int y)
	{
		click(c, x, y, InputEvent.BUTTON1_MASK);
	}

	/**
	 * Click with the button of the given BUTTONn_MASK.
	 */
	public void click(Component c, int x, int y, int modifiers)
	{
		clicks(c, x, y, modifiers, 1);
	}

	public void doubleClick(Component c)
	{
		clicks(c, c.getWidth() / 2, c.getHeight() / 2, InputEvent.BUTTON1_MASK, 2);
	}

	/**
	 * Left click at the centre of r, a rectangle in c's coordinates.
	 */
	public void clickMiddle(Component c, Rectangle r)
	{
		clicks(c, r.x + r.width / 2, r.y + r.height / 2, InputEvent.BUTTON1_MASK, 1);
	}

	public void doubleClickMiddle(Component c, Rectangle r)
	{
		clicks(c, r.x + r.width / 2, r.y + r.height / 2, InputEvent.BUTTON1_MASK, 2);
	}

	public void rightClickMiddle(Component c, Rectangle r)
	{
		clicks(c, r.x + r.width / 2, r.y + r.height / 2, InputEvent.BUTTON3_MASK, 1);
	}

	/**
	 * Posts count press/release/click triples with rising click counts; a right-button press is the
	 * popup trigger, as on X11.
	 */
	private void clicks(Component c, int x, int y, int modifiers, int count)
	{
		int button = (modifiers & InputEvent.BUTTON3_MASK) != 0 ? MouseEvent.BUTTON3
			: (modifiers & InputEvent.BUTTON2_MASK) != 0 ? MouseEvent.BUTTON2 : MouseEvent.BUTTON1;
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		for (int i = 1; i <= count; i++) {
			long when = System.currentTimeMillis();
			queue.postEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, modifiers, x, y, i,
				button == MouseEvent.BUTTON3, button));
			queue.postEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, modifiers, x, y, i, false, button));
			queue.postEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, modifiers, x, y, i, false, button));
		}
		// Off the event thread the click returns once it and what it set off have been handled.
		new EventQueueUtils().waitForQueueEmpty(c, 20000);
	}
}
