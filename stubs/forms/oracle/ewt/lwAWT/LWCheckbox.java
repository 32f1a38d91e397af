/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.LWCheckbox: a lightweight check box
 * with a label. A push (click, Space, accessible action or simulatePush) toggles it and fires an
 * ItemEvent; in radio mode a push only turns it on.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class LWCheckbox extends LWComponent implements ItemSelectable
{
	private String label;
	private boolean state;
	private boolean radio;
	private ItemListener itemListener;

	public LWCheckbox(String label, boolean radio)
	{
		this.label = label;
		this.radio = radio;
		setFocusable(true);
	}

	public boolean getState()
	{
		return state;
	}

	/**
	 * Sets the state without telling the listeners.
	 */
	public void setState(boolean state)
	{
		this.state = state;
		repaint();
	}

	public Object[] getSelectedObjects()
	{
		return state ? new Object[] { label } : null;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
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

	/**
	 * Pushes the box as a user would, on the event dispatch thread.
	 */
	public void simulatePush()
	{
		runOnEDT(new Runnable() {
			public void run() {
				push();
			}
		});
	}

	private void push()
	{
		if (!isEnabled() || (radio && state))
			return;
		setState(!state);
		if (itemListener != null)
			itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, label,
				state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_CLICKED)
			push();
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && !e.isConsumed())
			push();
	}

	public void paint(Graphics g)
	{
		int h = getHeight(), top = (h - 13) / 2;
		g.setColor(Color.white);
		if (radio)
			g.fillOval(2, top, 13, 13);
		else
			g.fillRect(2, top, 13, 13);
		g.setColor(isEnabled() ? Color.black : Color.gray);
		if (radio)
		{
			g.drawOval(2, top, 12, 12);
			if (state)
				g.fillOval(5, top + 3, 7, 7);
		}
		else
		{
			g.drawRect(2, top, 12, 12);
			if (state)
			{
				g.drawLine(5, top + 6, 7, top + 9);
				g.drawLine(7, top + 9, 12, top + 3);
			}
		}
		drawText(g, label, 20, 0, h);
		if (isFocusOwner())
			g.drawRect(18, 1, getWidth() - 20, h - 3);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return radio ? AccessibleRole.RADIO_BUTTON : AccessibleRole.CHECK_BOX;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleCheckbox();
	}

	/**
	 * Named by the label, CHECKED when on; action 0 pushes.
	 */
	protected class AccessibleCheckbox extends AccessibleClickable
	{
		public String getAccessibleName()
		{
			return label;
		}

		public AccessibleStateSet getAccessibleStateSet()
		{
			AccessibleStateSet set = super.getAccessibleStateSet();
			if (state)
				set.add(AccessibleState.CHECKED);
			return set;
		}

		public boolean doAccessibleAction(int i)
		{
			simulatePush();
			return true;
		}
	}
}
