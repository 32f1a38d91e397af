/*
 * Stand-in for the Oracle Forms client class oracle.ewt.tabPanel.TabPanel: a TabBar over the
 * contents of its pages, of which the selected one is shown. Selecting a page (through the bar, a
 * page's setSelected or the accessible selection) fires an ItemEvent whose item is its index.
 */
package oracle.ewt.tabPanel;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.tabBar.TabBar;

public class TabPanel extends LWComponent implements ItemSelectable
{
	private TabBar tabBar = new TabBar();
	private Vector pages = new Vector();
	private ItemListener itemListener;

	public TabPanel()
	{
		add(tabBar);
		tabBar.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				select(((Integer)e.getItem()).intValue());
			}
		});
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		tabBar.setBounds(0, 0, w, 25);
		for (int i = 0; i < pages.size(); i++)
			getPage(i).content.setBounds(2, 27, Math.max(0, w - 4), Math.max(0, h - 29));
	}

	/**
	 * Adds a page showing the content; the first page added is selected.
	 */
	public Page addPage(String label, Component content)
	{
		Page page = new Page(content);
		pages.addElement(page);
		tabBar.addItem(label);
		if (content.getParent() != this)
			add(content);
		content.setBounds(2, 27, Math.max(0, getWidth() - 4), Math.max(0, getHeight() - 29));
		content.setVisible(pages.size() == 1);
		if (pages.size() == 1)
			tabBar.setSelectedIndex(0);
		return page;
	}

	public int getPageCount()
	{
		return pages.size();
	}

	public Page getPage(int index)
	{
		return (Page)pages.elementAt(index);
	}

	public Page getSelectedPage()
	{
		int index = tabBar.getSelectedIndex();
		return index < 0 ? null : getPage(index);
	}

	public int getIndexOf(Page page)
	{
		return pages.indexOf(page);
	}

	public Object[] getSelectedObjects()
	{
		return tabBar.getSelectedIndex() < 0 ? null : new Object[] { new Integer(tabBar.getSelectedIndex()) };
	}

	public void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	 * Shows the page's content and hides the others.
	 */
	private void select(int index)
	{
		for (int i = 0; i < pages.size(); i++)
			getPage(i).content.setVisible(i == index);
		tabBar.setSelectedIndex(index);
		repaint();
		if (itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(index), ItemEvent.SELECTED));
	}

	public void paint(Graphics g)
	{
		g.setColor(new Color(0xdddddd));
		g.fillRect(0, 25, getWidth(), getHeight() - 25);
		g.setColor(Color.gray);
		g.drawRect(0, 25, getWidth() - 1, getHeight() - 26);
		super.paint(g);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PAGE_TAB_LIST;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleTabPanel();
	}

	/**
	 * The selection is the selected page's index.
	 */
	protected class AccessibleTabPanel extends AccessibleLWComponent implements AccessibleSelection
	{
		public AccessibleSelection getAccessibleSelection()
		{
			return this;
		}

		public int getAccessibleSelectionCount()
		{
			return getSelectedPage() == null ? 0 : 1;
		}

		public Accessible getAccessibleSelection(int i)
		{
			Page page = getSelectedPage();
			return page != null && page.content instanceof Accessible ? (Accessible)page.content : null;
		}

		public boolean isAccessibleChildSelected(int i)
		{
			return tabBar.getSelectedIndex() == i;
		}

		public void addAccessibleSelection(int i)
		{
			getPage(i).setSelected(true);
		}

		public void removeAccessibleSelection(int i)
		{
		}

		public void clearAccessibleSelection()
		{
		}

		public void selectAllAccessibleSelection()
		{
		}
	}

	/**
	 * A page: a tab and the content it shows.
	 */
	public class Page
	{
		Component content;

		Page(Component content)
		{
			this.content = content;
		}

		public Component getContent()
		{
			return content;
		}

		public String getLabel()
		{
			return tabBar.getItem(pages.indexOf(this)).getLabel();
		}

		public void setLabel(String label)
		{
			tabBar.setItemLabel(pages.indexOf(this), label);
		}

		public void setVisible(boolean visible)
		{
			tabBar.setItemVisible(pages.indexOf(this), visible);
		}

		/**
		 * Selecting a page that is not selected shows it, on the event dispatch thread.
		 */
		public void setSelected(boolean selected)
		{
			runOnEDT(new Runnable() {
				public void run() {
					int index = pages.indexOf(Page.this);
					if (index != tabBar.getSelectedIndex() && isEnabled())
						select(index);
				}
			});
		}
	}
}
