/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWMenu: a menu item that opens
 * its submenu, below it in a menu bar, beside it in a popup. Its accessible children are the
 * submenu's items; action 0 toggles the submenu and action 1 opens it.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Graphics;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class LWMenu extends LWMenuItem
{
	private LWPopupMenu subMenu = new LWPopupMenu(this);

	public LWMenu(String label)
	{
		super(label);
	}

	public LWPopupMenu getSubMenu()
	{
		return subMenu;
	}

	/**
	 * Opens or closes the submenu; opening closes the other open submenus beside it.
	 */
	public void showSubMenu(boolean show)
	{
		if (!show)
		{
			subMenu.popDown();
			return;
		}
		if (subMenu.isPoppedUp())
			return;
		for (int i = 0; getParent() != null && i < getParent().getComponentCount(); i++)
			if (getParent().getComponent(i) instanceof LWMenu && getParent().getComponent(i) != this)
				((LWMenu)getParent().getComponent(i)).showSubMenu(false);
		if (getParent() instanceof LWPopupMenu)
			subMenu.popUp(getWidth(), 0);
		else
			subMenu.popUp(0, getHeight());
	}

	protected void itemChosen()
	{
		showSubMenu(!subMenu.isPoppedUp());
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (getParent() instanceof LWPopupMenu)
			g.drawString(">", getWidth() - 12, getHeight() / 2 + 4);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.MENU;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleMenu();
	}

	protected class AccessibleMenu extends AccessibleMenuItem
	{
		public int getAccessibleChildrenCount()
		{
			return subMenu.getAccessibleContext().getAccessibleChildrenCount();
		}

		public Accessible getAccessibleChild(int i)
		{
			return subMenu.getAccessibleContext().getAccessibleChild(i);
		}

		public int getAccessibleActionCount()
		{
			return 2;
		}

		public String getAccessibleActionDescription(int i)
		{
			return i == 0 ? "click" : "open";
		}

		public boolean doAccessibleAction(final int i)
		{
			runOnEDT(new Runnable() {
				public void run() {
					if (isEnabled())
						showSubMenu(i == 0 ? !subMenu.isPoppedUp() : true);
				}
			});
			return true;
		}
	}
}
