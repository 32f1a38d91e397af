/*
 * Stand-in for the Oracle Forms client class oracle.ewt.popup.PopupUtils: finds the popup owner of
 * a component and shows or hides popups in it.
 */
package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;

public class PopupUtils
{
	/**
	 * The outermost PopupOwner among the component's ancestors, or null.
	 */
	public static PopupOwner findBottomPopupOwner(Component c)
	{
		PopupOwner owner = null;
		for (; c != null; c = c.getParent())
			if (c instanceof PopupOwner)
				owner = (PopupOwner)c;
		return owner;
	}

	/**
	 * Shows the popup in the popup owner of the invoker (else the child of its top-level window),
	 * above all other children, at (x, y) in the invoker's coordinates.
	 */
	public static void showPopup(Component popup, Component invoker, int x, int y)
	{
		Container root = (Container)findBottomPopupOwner(invoker);
		if (root == null)
			for (Component c = invoker; c != null && !(c instanceof Window); c = c.getParent())
				if (c.getParent() instanceof Window)
					root = (Container)c;
		if (root == null)
			return;
		Point p = new Point(x, y);
		for (Component c = invoker; c != root && c != null; c = c.getParent())
			p.translate(c.getX(), c.getY());
		popup.setLocation(p);
		if (popup.getParent() != root)
			root.add(popup, 0);
		else
			root.setComponentZOrder(popup, 0);
		popup.setVisible(true);
		root.repaint();
	}

	public static void hidePopup(Component popup)
	{
		Container root = popup.getParent();
		if (root == null)
			return;
		root.remove(popup);
		root.repaint();
	}
}
