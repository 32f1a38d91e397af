/*
 * Stand-in for the Oracle Forms client class oracle.ewt.toolBar.ToolBarEvent: a tool bar item was
 * pressed.
 */
package oracle.ewt.toolBar;

import java.util.EventObject;

public class ToolBarEvent extends EventObject
{
	private ToolBarItem item;

	public ToolBarEvent(Object source, ToolBarItem item)
	{
		super(source);
		this.item = item;
	}

	public ToolBarItem getItem()
	{
		return item;
	}
}
