/*
 * Stand-in for the Oracle Forms client class oracle.ewt.toolBar.ToolBarButton: a tool bar button
 * with a help text; a click or accessible action 0 tells its ToolBarActionListeners.
 */
package oracle.ewt.toolBar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class ToolBarButton extends LWComponent implements ToolBarItem
{
	private String helpText;
	private Vector listeners = new Vector();

	public ToolBarButton(String helpText)
	{
		this.helpText = helpText;
	}

	public String getHelpText()
	{
		return helpText;
	}

	public void addToolBarActionListener(ToolBarActionListener l)
	{
		listeners.addElement(l);
	}

	public void removeToolBarActionListener(ToolBarActionListener l)
	{
		listeners.removeElement(l);
	}

	public void doClick()
	{
		runOnEDT(new Runnable() {
			public void run() {
				Object[] ls = listeners.toArray();
				for (int i = 0; i < ls.length; i++)
					((ToolBarActionListener)ls[i]).toolBarItemActionPerformed(new ToolBarEvent(ToolBarButton.this, ToolBarButton.this));
			}
		});
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_CLICKED && isEnabled())
			doClick();
	}

	public void paint(Graphics g)
	{
		g.setColor(Color.gray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(Color.black);
		drawText(g, helpText, 6, 0, getHeight());
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.PUSH_BUTTON;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleToolBarButton();
	}

	protected class AccessibleToolBarButton extends AccessibleClickable
	{
		public String getAccessibleName()
		{
			return helpText;
		}
	}
}
