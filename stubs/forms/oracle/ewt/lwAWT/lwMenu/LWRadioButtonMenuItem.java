/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem: a menu
 * item that choosing it turns on and its radio siblings off.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

public class LWRadioButtonMenuItem extends LWMenuItem
{
	private boolean state;

	public LWRadioButtonMenuItem(String label)
	{
		super(label);
	}

	public boolean getState()
	{
		return state;
	}

	protected void itemChosen()
	{
		Component[] siblings = getParent().getComponents();
		for (int i = 0; i < siblings.length; i++)
			if (siblings[i] instanceof LWRadioButtonMenuItem)
				((LWRadioButtonMenuItem)siblings[i]).state = false;
		state = true;
		super.itemChosen();
	}
}
