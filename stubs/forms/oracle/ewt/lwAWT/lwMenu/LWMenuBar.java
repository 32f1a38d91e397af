/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWMenuBar: a row of menus.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class LWMenuBar extends LWComponent
{
	/**
	 * Sizes the menus to their labels, left to right.
	 */
	public void doLayout()
	{
		int x = 2;
		Component[] menus = getComponents();
		for (int i = 0; i < menus.length; i++)
		{
			int w = getFontMetrics(FONT).stringWidth(((LWMenuItem)menus[i]).getLabel()) + 16;
			menus[i].setBounds(x, 1, w, getHeight() - 2);
			x += w;
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(new Color(0xeeeeee));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		super.paint(g);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.MENU_BAR;
	}
}
