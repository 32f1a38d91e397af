/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.SmartBar: a window's own tool bar.
 */
package oracle.forms.ui;

import javax.accessibility.Accessible;

public class SmartBar
{
	private Accessible toolBar;

	public SmartBar(Accessible toolBar)
	{
		this.toolBar = toolBar;
	}

	public Accessible getToolBar()
	{
		return toolBar;
	}
}
