/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.LWDataSourceList: a lightweight list
 * of strings, one row each. A click or an accessible selection selects a row and fires an ItemEvent;
 * a double click or Enter fires an ActionEvent for the row. Rows are its accessible children.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class LWDataSourceList extends LWComponent implements ItemSelectable
{
	public static final int ROW_HEIGHT = 16;

	private Vector items = new Vector();
	private Vector selected = new Vector();
	private boolean multipleMode;
	private int top;
	private ItemListener itemListener;
	private ActionListener actionListener;

	public LWDataSourceList()
	{
		setFocusable(true);
	}

	public void addItem(String item)
	{
		items.addElement(item);
		repaint();
	}

	public void replaceItem(String item, int index)
	{
		items.setElementAt(item, index);
		repaint();
	}

	public void removeAll()
	{
		items.removeAllElements();
		selected.removeAllElements();
		top = 0;
		repaint();
	}

	public int getItemCount()
	{
		return items.size();
	}

	public String getItem(int index)
	{
		return (String)items.elementAt(index);
	}

	public boolean isMultipleMode()
	{
		return multipleMode;
	}

	public boolean isIndexSelected(int index)
	{
		return selected.contains(new Integer(index));
	}

	/**
	 * The selected rows in ascending order, or null when none is selected.
	 */
	public int[] getSelectedIndexes()
	{
		if (selected.isEmpty())
			return null;
		int[] res = new int[selected.size()];
		int n = 0;
		for (int i = 0; i < items.size(); i++)
			if (isIndexSelected(i))
				res[n++] = i;
		return res;
	}

	public Object[] getSelectedObjects()
	{
		int[] sel = getSelectedIndexes();
		Object[] res = new Object[sel == null ? 0 : sel.length];
		for (int i = 0; i < res.length; i++)
			res[i] = getItem(sel[i]);
		return res;
	}

	public int getSelectedIndex()
	{
		int[] sel = getSelectedIndexes();
		return sel == null ? -1 : sel[0];
	}

	/**
	 * Selects the row; in single mode the others are deselected. Listeners are told only when
	 * notify is set and the row was not selected.
	 */
	public void select(int index, boolean notify)
	{
		if (index < 0 || index >= items.size() || isIndexSelected(index))
			return;
		if (!multipleMode)
			selected.removeAllElements();
		selected.addElement(new Integer(index));
		makeVisible(index);
		repaint();
		if (notify && itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(index), ItemEvent.SELECTED));
	}

	public void deselect(int index, boolean notify)
	{
		if (!selected.removeElement(new Integer(index)))
			return;
		repaint();
		if (notify && itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(index), ItemEvent.DESELECTED));
	}

	/**
	 * Scrolls so that the row is shown.
	 */
	public void makeVisible(int index)
	{
		int rows = Math.max(1, (getHeight() - 2) / ROW_HEIGHT);
		if (index < top)
			top = index;
		else if (index >= top + rows)
			top = index - rows + 1;
		repaint();
	}

	public void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	private void activate(int index)
	{
		if (actionListener != null && index >= 0 && index < items.size())
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getItem(index)));
	}

	/**
	 * The bounds of a row in the list's own coordinates.
	 */
	Rectangle getRowBounds(int index)
	{
		return new Rectangle(1, 1 + (index - top) * ROW_HEIGHT, getWidth() - 2, ROW_HEIGHT);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (!isEnabled() || e.getID() != MouseEvent.MOUSE_PRESSED)
			return;
		int index = top + (e.getY() - 1) / ROW_HEIGHT;
		if (index >= items.size())
			return;
		if (multipleMode && isIndexSelected(index))
			deselect(index, true);
		else
			select(index, true);
		if (e.getClickCount() == 2)
			activate(index);
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() != KeyEvent.KEY_PRESSED || e.isConsumed() || !isEnabled())
			return;
		int index = getSelectedIndex();
		if (e.getKeyCode() == KeyEvent.VK_DOWN)
			select(Math.min(index + 1, items.size() - 1), true);
		else if (e.getKeyCode() == KeyEvent.VK_UP)
			select(Math.max(index - 1, 0), true);
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
			activate(index);
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		for (int i = top; i < items.size() && (i - top) * ROW_HEIGHT < h; i++)
		{
			Rectangle r = getRowBounds(i);
			if (isIndexSelected(i))
			{
				g.setColor(new Color(0x3366cc));
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setColor(Color.white);
			}
			else
				g.setColor(isEnabled() ? Color.black : Color.gray);
			drawText(g, getItem(i), r.x + 3, r.y, r.height);
		}
		g.setColor(isFocusOwner() ? Color.black : Color.gray);
		g.drawRect(0, 0, w - 1, h - 1);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.LIST;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleList();
	}

	/**
	 * The rows are the children; the selection is the list's selection, changed on the event
	 * dispatch thread as a click would change it.
	 */
	protected class AccessibleList extends AccessibleLWComponent implements AccessibleSelection
	{
		public int getAccessibleChildrenCount()
		{
			return items.size();
		}

		public Accessible getAccessibleChild(int i)
		{
			return (i < 0 || i >= items.size()) ? null : new Row(i);
		}

		public AccessibleSelection getAccessibleSelection()
		{
			return this;
		}

		public int getAccessibleSelectionCount()
		{
			return selected.size();
		}

		public Accessible getAccessibleSelection(int i)
		{
			int[] sel = getSelectedIndexes();
			return (sel == null || i >= sel.length) ? null : new Row(sel[i]);
		}

		public boolean isAccessibleChildSelected(int i)
		{
			return isIndexSelected(i);
		}

		public void addAccessibleSelection(final int i)
		{
			runOnEDT(new Runnable() {
				public void run() {
					select(i, true);
				}
			});
		}

		public void removeAccessibleSelection(final int i)
		{
			runOnEDT(new Runnable() {
				public void run() {
					deselect(i, true);
				}
			});
		}

		public void clearAccessibleSelection()
		{
			int[] sel = getSelectedIndexes();
			for (int i = 0; sel != null && i < sel.length; i++)
				removeAccessibleSelection(sel[i]);
		}

		public void selectAllAccessibleSelection()
		{
			for (int i = 0; i < items.size(); i++)
				addAccessibleSelection(i);
		}
	}

	/**
	 * The accessible row: named by its item, with the row's bounds in the list's coordinates.
	 */
	protected class Row extends AccessibleContext implements Accessible, AccessibleComponent
	{
		private int index;

		Row(int index)
		{
			this.index = index;
			setAccessibleParent(LWDataSourceList.this);
		}

		public AccessibleContext getAccessibleContext()
		{
			return this;
		}

		public String getAccessibleName()
		{
			return getItem(index);
		}

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.LIST_ITEM;
		}

		public AccessibleStateSet getAccessibleStateSet()
		{
			AccessibleStateSet set = new AccessibleStateSet();
			set.add(AccessibleState.SELECTABLE);
			if (isIndexSelected(index))
				set.add(AccessibleState.SELECTED);
			if (isVisible())
				set.add(AccessibleState.VISIBLE);
			return set;
		}

		public int getAccessibleIndexInParent()
		{
			return index;
		}

		public int getAccessibleChildrenCount()
		{
			return 0;
		}

		public Accessible getAccessibleChild(int i)
		{
			return null;
		}

		public Locale getLocale()
		{
			return Locale.getDefault();
		}

		public AccessibleComponent getAccessibleComponent()
		{
			return this;
		}

		public boolean isVisible()
		{
			int rows = (getHeight() - 2) / ROW_HEIGHT;
			return index >= top && index < top + rows;
		}

		public Rectangle getBounds()
		{
			return getRowBounds(index);
		}

		public boolean isShowing()
		{
			return isVisible() && LWDataSourceList.this.isShowing();
		}

		public boolean contains(Point p)
		{
			return new Rectangle(getSize()).contains(p);
		}

		public Point getLocationOnScreen()
		{
			Point p = LWDataSourceList.this.getLocationOnScreen();
			p.translate(getBounds().x, getBounds().y);
			return p;
		}

		public Point getLocation()
		{
			return getBounds().getLocation();
		}

		public Dimension getSize()
		{
			return getBounds().getSize();
		}

		public Color getBackground() { return LWDataSourceList.this.getBackground(); }
		public void setBackground(Color c) { }
		public Color getForeground() { return LWDataSourceList.this.getForeground(); }
		public void setForeground(Color c) { }
		public Cursor getCursor() { return LWDataSourceList.this.getCursor(); }
		public void setCursor(Cursor c) { }
		public Font getFont() { return LWDataSourceList.this.getFont(); }
		public void setFont(Font f) { }
		public FontMetrics getFontMetrics(Font f) { return LWDataSourceList.this.getFontMetrics(f); }
		public boolean isEnabled() { return LWDataSourceList.this.isEnabled(); }
		public void setEnabled(boolean b) { }
		public void setVisible(boolean b) { }
		public void setLocation(Point p) { }
		public void setBounds(Rectangle r) { }
		public void setSize(Dimension d) { }
		public Accessible getAccessibleAt(Point p) { return null; }
		public boolean isFocusTraversable() { return false; }
		public void requestFocus() { LWDataSourceList.this.requestFocus(); }
		public void addFocusListener(FocusListener l) { }
		public void removeFocusListener(FocusListener l) { }
	}
}
