/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWPopupMenu: a column of menu
 * items shown as a popup by its invoker (a menu). Its accessible parent is the invoker.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.popup.PopupUtils;

public class LWPopupMenu extends LWComponent
{
	static final int ITEM_HEIGHT = 20;

	private Component invoker;
	private Vector listeners = new Vector();

	public LWPopupMenu(Component invoker)
	{
		this.invoker = invoker;
		getAccessibleContext().setAccessibleParent((Accessible)invoker);
	}

	public Component getInvoker()
	{
		return invoker;
	}

	/**
	 * The container of the items: the popup itself.
	 */
	public Container getContent()
	{
		return this;
	}

	public void addPopupMenuListener(LWPopupMenuListener l)
	{
		listeners.addElement(l);
	}

	public void removePopupMenuListener(LWPopupMenuListener l)
	{
		listeners.removeElement(l);
	}

	public boolean isPoppedUp()
	{
		return getParent() != null;
	}

	/**
	 * Shows the items in a column at (x, y) in the invoker's coordinates.
	 */
	public void popUp(int x, int y)
	{
		if (isPoppedUp())
			return;
		int w = 120;
		Component[] items = getComponents();
		for (int i = 0; i < items.length; i++)
			w = Math.max(w, getFontMetrics(FONT).stringWidth(((LWMenuItem)items[i]).getLabel()) + 40);
		for (int i = 0; i < items.length; i++)
			items[i].setBounds(2, 2 + i * ITEM_HEIGHT, w - 4, ITEM_HEIGHT);
		setSize(w, items.length * ITEM_HEIGHT + 4);
		fire(0);
		PopupUtils.showPopup(this, invoker, x, y);
		fire(1);
	}

	public void popDown()
	{
		if (!isPoppedUp())
			return;
		Component[] items = getComponents();
		for (int i = 0; i < items.length; i++)
			if (items[i] instanceof LWMenu)
				((LWMenu)items[i]).getSubMenu().popDown();
		PopupUtils.hidePopup(this);
		fire(2);
	}

	private void fire(int what)
	{
		Object[] ls = listeners.toArray();
		LWPopupMenuEvent e = new LWPopupMenuEvent(this);
		for (int i = 0; i < ls.length; i++)
		{
			LWPopupMenuListener l = (LWPopupMenuListener)ls[i];
			if (what == 0)
				l.menuPoppingUp(e);
			else if (what == 1)
				l.menuPoppedUp(e);
			else
				l.menuPoppedDown(e);
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(new Color(0xeeeeee));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		super.paint(g);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.POPUP_MENU;
	}
}
