/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.LWComponent: the lightweight AWT
 * container every EWT component extends. It lays out nothing (bounds are set by its owner), calls
 * its AnyEventListeners around each event it processes, and gives an accessible context.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.event.AnyEventListener;

public class LWComponent extends Container implements Accessible
{
	/** The font EWT components draw with. */
	protected static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

	private Vector anyEventListeners = new Vector();

	public LWComponent()
	{
		setLayout(null);
		setFont(FONT);
		// Enabling events makes every event, including a posted application event, reach
		// processEvent.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
		setFocusable(false);
	}

	/**
	 * The component that holds the keyboard focus, or null.
	 */
	public static Component getFocusedComponent()
	{
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	public void addAnyEventListener(AnyEventListener l)
	{
		anyEventListeners.addElement(l);
	}

	public void removeAnyEventListener(AnyEventListener l)
	{
		anyEventListeners.removeElement(l);
	}

	protected void processEvent(AWTEvent e)
	{
		Object[] ls = anyEventListeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((AnyEventListener)ls[i]).processEventStart(e);
		try
		{
			super.processEvent(e);
		}
		finally
		{
			for (int i = 0; i < ls.length; i++)
				((AnyEventListener)ls[i]).processEventEnd(e);
		}
	}

	/**
	 * A press on a focusable component takes the focus, as a click does on a heavyweight one.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isFocusable() && isEnabled())
			requestFocus();
		super.processMouseEvent(e);
	}

	protected void processFocusEvent(FocusEvent e)
	{
		super.processFocusEvent(e);
		repaint();
	}

	/**
	 * Runs r on the event dispatch thread and waits for it; inline when already there. Accessible
	 * actions use it, since the agent calls them from its own threads.
	 */
	protected static void runOnEDT(Runnable r)
	{
		if (EventQueue.isDispatchThread())
		{
			r.run();
			return;
		}
		try
		{
			EventQueue.invokeAndWait(r);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex.toString());
		}
	}

	/**
	 * Draws s at x, centred vertically in a row of height h starting at y.
	 */
	protected static void drawText(Graphics g, String s, int x, int y, int h)
	{
		if (s == null)
			return;
		int ascent = g.getFontMetrics().getAscent();
		g.drawString(s, x, y + (h + ascent) / 2 - 2);
	}

	public AccessibleContext getAccessibleContext()
	{
		if (accessibleContext == null)
			accessibleContext = createAccessibleContext();
		return accessibleContext;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleLWComponent();
	}

	/**
	 * The accessible role of this component; subclasses name theirs.
	 */
	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PANEL;
	}

	/**
	 * Accessible children are the accessible AWT children; the role is the component's.
	 */
	public class AccessibleLWComponent extends AccessibleAWTContainer
	{
		public AccessibleLWComponent()
		{
		}

		public AccessibleRole getAccessibleRole()
		{
			return LWComponent.this.getAccessibleRole();
		}
	}

	/**
	 * Clicks the component; the clickable components override it.
	 */
	public void doClick()
	{
	}

	/**
	 * The accessible context of a clickable component: action 0 clicks.
	 */
	public class AccessibleClickable extends AccessibleLWComponent implements AccessibleAction
	{
		public AccessibleAction getAccessibleAction()
		{
			return this;
		}

		public int getAccessibleActionCount()
		{
			return 1;
		}

		public String getAccessibleActionDescription(int i)
		{
			return "click";
		}

		public boolean doAccessibleAction(int i)
		{
			doClick();
			return true;
		}
	}
}
