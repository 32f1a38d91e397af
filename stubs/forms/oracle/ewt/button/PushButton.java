/*
 * Stand-in for the Oracle Forms client class oracle.ewt.button.PushButton: a lightweight push
 * button with a label that fires an ActionEvent when clicked, when Space is pressed on it, or
 * through its accessible action.
 */
package oracle.ewt.button;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class PushButton extends LWComponent
{
	private String label;
	private boolean isDefault;
	private boolean armed;
	private ActionListener actionListener;

	public PushButton(String label)
	{
		this.label = label;
		setFocusable(true);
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

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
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
	 * Presses the button: its action listeners are told, on the event dispatch thread.
	 */
	public void doClick()
	{
		runOnEDT(new Runnable() {
			public void run() {
				if (isEnabled() && actionListener != null)
					actionListener.actionPerformed(new ActionEvent(PushButton.this, ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (!isEnabled())
			return;
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			armed = true;
		else if (e.getID() == MouseEvent.MOUSE_RELEASED && armed)
		{
			armed = false;
			if (contains(e.getX(), e.getY()))
				doClick();
		}
		repaint();
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && !e.isConsumed())
			doClick();
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(new Color(0xdddddd));
		g.fillRect(0, 0, w, h);
		g.setColor(armed ? Color.gray : Color.white);
		g.drawLine(0, 0, w - 1, 0);
		g.drawLine(0, 0, 0, h - 1);
		g.setColor(armed ? Color.white : Color.gray);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.setColor(isEnabled() ? Color.black : Color.gray);
		if (isDefault)
			g.drawRect(1, 1, w - 3, h - 3);
		if (label != null)
			drawText(g, label, (w - g.getFontMetrics().stringWidth(label)) / 2, 0, h);
		if (isFocusOwner())
			g.drawRect(3, 3, w - 7, h - 7);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PUSH_BUTTON;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleButton();
	}

	/**
	 * Named by the label; action 0 clicks.
	 */
	protected class AccessibleButton extends AccessibleClickable
	{
		public String getAccessibleName()
		{
			return label;
		}
	}
}
