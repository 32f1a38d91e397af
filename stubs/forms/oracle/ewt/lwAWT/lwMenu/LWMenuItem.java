/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWMenuItem: a menu item with a
 * label. A click, or accessible action 0, closes the open popup menus and fires an ActionEvent whose
 * source is the item.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class LWMenuItem extends LWComponent
{
	private String label;
	private ActionListener actionListener;

	public LWMenuItem(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Chooses the item, on the event dispatch thread.
	 */
	public void doClick()
	{
		runOnEDT(new Runnable() {
			public void run() {
				if (!isEnabled())
					return;
				itemChosen();
			}
		});
	}

	/**
	 * Closes the popup menus up to the menu bar, then tells the listeners.
	 */
	protected void itemChosen()
	{
		for (Component c = getParent(); c instanceof LWPopupMenu; )
		{
			LWPopupMenu popup = (LWPopupMenu)c;
			Component invoker = popup.getInvoker();
			popup.popDown();
			c = invoker == null ? null : invoker.getParent();
		}
		if (actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_RELEASED && contains(e.getX(), e.getY()))
			doClick();
	}

	public void paint(Graphics g)
	{
		g.setColor(isEnabled() ? Color.black : Color.gray);
		drawText(g, label, 8, 0, getHeight());
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.MENU_ITEM;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleMenuItem();
	}

	/**
	 * Named by the label; action 0 clicks.
	 */
	protected class AccessibleMenuItem extends AccessibleClickable
	{
		public String getAccessibleName()
		{
			return label;
		}
	}
}
