/*
 * Stand-in for the Oracle Forms client class oracle.ewt.tabBar.TabBar: a row of tabs, one selected.
 * A press on a tab selects it and fires an ItemEvent whose item is the tab's index.
 */
package oracle.ewt.tabBar;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class TabBar extends LWComponent implements ItemSelectable
{
	private Vector items = new Vector();
	private int selectedIndex = -1;
	private ItemListener itemListener;

	public TabBarItem addItem(String label)
	{
		TabBarItem item = new TabBarItem(this, label);
		items.addElement(item);
		layoutItems();
		return item;
	}

	public TabBarItem getItem(int index)
	{
		return (TabBarItem)items.elementAt(index);
	}

	public int getItemCount()
	{
		return items.size();
	}

	int indexOf(TabBarItem item)
	{
		return items.indexOf(item);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Selects the tab without telling the listeners.
	 */
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		repaint();
	}

	public void setItemLabel(int index, String label)
	{
		getItem(index).label = label;
		layoutItems();
	}

	public void setItemVisible(int index, boolean visible)
	{
		getItem(index).visible = visible;
		layoutItems();
	}

	public Object[] getSelectedObjects()
	{
		return selectedIndex < 0 ? null : new Object[] { new Integer(selectedIndex) };
	}

	public void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	private void layoutItems()
	{
		int x = 2;
		for (int i = 0; i < items.size(); i++)
		{
			TabBarItem item = getItem(i);
			int w = item.visible ? getFontMetrics(FONT).stringWidth(item.label == null ? "" : item.label) + 20 : 0;
			item.bounds.setBounds(x, 2, w, 22);
			x += w;
		}
		repaint();
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !isEnabled())
			return;
		for (int i = 0; i < items.size(); i++)
			if (getItem(i).visible && getItem(i).bounds.contains(e.getPoint()) && i != selectedIndex)
			{
				setSelectedIndex(i);
				if (itemListener != null)
					itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(i), ItemEvent.SELECTED));
			}
	}

	public void paint(Graphics g)
	{
		g.setColor(Color.gray);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		for (int i = 0; i < items.size(); i++)
		{
			TabBarItem item = getItem(i);
			if (!item.visible)
				continue;
			// The selected tab stands out: light and full height; the others are darker and lower.
			int top = i == selectedIndex ? 0 : 3;
			g.setColor(i == selectedIndex ? new Color(0xdddddd) : new Color(0xaaaaaa));
			g.fillRect(item.bounds.x, item.bounds.y + top, item.bounds.width, item.bounds.height - top);
			g.setColor(Color.gray);
			g.drawRect(item.bounds.x, item.bounds.y + top, item.bounds.width, item.bounds.height - top);
			g.setColor(Color.black);
			drawText(g, item.label, item.bounds.x + 10, item.bounds.y + top, item.bounds.height - top);
		}
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PAGE_TAB_LIST;
	}
}
