/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.LWChoice: a lightweight choice (pop
 * list). A press toggles its drop-down LWDataSourceList, shown as a popup; choosing a row there
 * selects the item and fires an ItemEvent. Accessible action 0 toggles the drop-down, whose list is
 * accessible child 0.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.popup.PopupUtils;

public class LWChoice extends LWComponent implements ItemSelectable
{
	private LWDataSourceList list = new LWDataSourceList();
	private LWComponent dropDown = new LWComponent();
	private int selectedIndex = -1;
	private ItemListener itemListener;

	public LWChoice()
	{
		setFocusable(true);
		list.setFocusable(false);
		dropDown.add(list);
		list.getAccessibleContext().setAccessibleParent(this);
		list.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					choose(((Integer)e.getItem()).intValue());
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				showDropDown(false);
			}
		});
	}

	public void addItem(String item)
	{
		list.addItem(item);
	}

	public void removeAll()
	{
		list.removeAll();
		selectedIndex = -1;
		repaint();
	}

	public int getItemCount()
	{
		return list.getItemCount();
	}

	public String getItem(int index)
	{
		return list.getItem(index);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public String getSelectedItem()
	{
		return selectedIndex < 0 ? null : getItem(selectedIndex);
	}

	public Object[] getSelectedObjects()
	{
		return selectedIndex < 0 ? null : new Object[] { getSelectedItem() };
	}

	/**
	 * Selects the item without telling the listeners.
	 */
	public void select(int index)
	{
		selectedIndex = index;
		list.select(index, false);
		repaint();
	}

	private void choose(int index)
	{
		if (index == selectedIndex)
			return;
		select(index);
		if (itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getItem(index), ItemEvent.SELECTED));
	}

	public void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	public boolean isDropDownShowing()
	{
		return dropDown.getParent() != null;
	}

	public void showDropDown(boolean show)
	{
		if (show == isDropDownShowing())
			return;
		if (show)
		{
			int h = Math.min(8, Math.max(1, getItemCount())) * LWDataSourceList.ROW_HEIGHT + 2;
			dropDown.setSize(getWidth(), h);
			list.setBounds(0, 0, getWidth(), h);
			PopupUtils.showPopup(dropDown, this, 0, getHeight());
		}
		else
			PopupUtils.hidePopup(dropDown);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled())
			showDropDown(!isDropDownShowing());
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() != KeyEvent.KEY_PRESSED || e.isConsumed() || !isEnabled())
			return;
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
			showDropDown(false);
		else if (e.getKeyCode() == KeyEvent.VK_DOWN && selectedIndex + 1 < getItemCount())
			choose(selectedIndex + 1);
		else if (e.getKeyCode() == KeyEvent.VK_UP && selectedIndex > 0)
			choose(selectedIndex - 1);
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(isFocusOwner() ? Color.black : Color.gray);
		g.drawRect(0, 0, w - 1, h - 1);
		g.setColor(isEnabled() ? Color.black : Color.gray);
		drawText(g, getSelectedItem(), 4, 0, h);
		g.setColor(new Color(0xdddddd));
		g.fillRect(w - h, 1, h - 1, h - 2);
		g.setColor(Color.black);
		int[] xs = { w - h + 4, w - 5, w - h / 2 - 1 };
		int[] ys = { h / 2 - 2, h / 2 - 2, h / 2 + 3 };
		g.fillPolygon(xs, ys, 3);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.COMBO_BOX;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleChoice();
	}

	/**
	 * Named by the selected item; child 0 is the drop-down list; action 0 toggles the drop-down.
	 */
	protected class AccessibleChoice extends AccessibleLWComponent implements AccessibleAction
	{
		public String getAccessibleName()
		{
			return getSelectedItem();
		}

		public int getAccessibleChildrenCount()
		{
			return 1;
		}

		public Accessible getAccessibleChild(int i)
		{
			return i == 0 ? list : null;
		}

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
			return "toggle popup";
		}

		public boolean doAccessibleAction(int i)
		{
			runOnEDT(new Runnable() {
				public void run() {
					showDropDown(!isDropDownShowing());
				}
			});
			return true;
		}
	}
}
