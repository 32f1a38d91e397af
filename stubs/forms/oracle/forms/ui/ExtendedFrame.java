/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.ExtendedFrame: the window of a Forms
 * form window. It shows the list-of-values button beside the focused item when that item has a list
 * of values.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class ExtendedFrame extends LWWindow
{
	private PushButton lovButton = new PushButton("...");
	private LWComponent lovButtonParent = new LWComponent();

	public ExtendedFrame(String title)
	{
		super(title, false);
		lovButton.setFocusable(false);
		lovButtonParent.add(lovButton);
	}

	public PushButton getLovButton()
	{
		return lovButton;
	}

	/**
	 * The container of the list-of-values button while it is shown, else null.
	 */
	public Component getLovButtonParent()
	{
		return lovButtonParent.getParent() == null ? null : lovButtonParent;
	}

	/**
	 * Shows the list-of-values button just right of the item, or hides it when item is null.
	 */
	public void setLovItem(Component item)
	{
		Container old = lovButtonParent.getParent();
		if (old != null)
		{
			old.remove(lovButtonParent);
			old.repaint();
		}
		if (item == null || item.getParent() == null)
			return;
		lovButtonParent.setBounds(item.getX() + item.getWidth() + 2, item.getY(), item.getHeight(), item.getHeight());
		lovButton.setBounds(0, 0, item.getHeight(), item.getHeight());
		item.getParent().add(lovButtonParent, 0);
		item.getParent().repaint();
	}
}
