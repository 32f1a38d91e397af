/*
 * Stand-in for the Oracle Forms client class oracle.ewt.scrolling.scrollBox.ScrollBox: a viewport on
 * its one child, the view, which it moves to scroll (by the mouse wheel or setScrollPosition).
 */
package oracle.ewt.scrolling.scrollBox;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;

import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class ScrollBox extends LWComponent
{
	/** Display policy: scroll bars as needed. */
	public static final int AS_NEEDED = 0;
	/** Display policy: never scroll in that direction. */
	public static final int NEVER = 2;

	private int hPolicy = AS_NEEDED, vPolicy = AS_NEEDED;

	public ScrollBox(Component view, int hPolicy, int vPolicy)
	{
		this.hPolicy = hPolicy;
		this.vPolicy = vPolicy;
		add(view);
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	public int getHDisplayPolicy()
	{
		return hPolicy;
	}

	public int getVDisplayPolicy()
	{
		return vPolicy;
	}

	public Dimension getViewPortSize()
	{
		return getSize();
	}

	public Point getScrollPosition()
	{
		Point p = getComponent(0).getLocation();
		return new Point(-p.x, -p.y);
	}

	/**
	 * Shows the view from point p on, kept within the view's size.
	 */
	public void setScrollPosition(Point p)
	{
		Component view = getComponent(0);
		int x = hPolicy == NEVER ? 0 : Math.max(0, Math.min(p.x, view.getWidth() - getWidth()));
		int y = vPolicy == NEVER ? 0 : Math.max(0, Math.min(p.y, view.getHeight() - getHeight()));
		view.setLocation(-x, -y);
		repaint();
	}

	protected void processMouseWheelEvent(MouseWheelEvent e)
	{
		Point p = getScrollPosition();
		p.translate(0, e.getWheelRotation() * 40);
		setScrollPosition(p);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.SCROLL_PANE;
	}
}
