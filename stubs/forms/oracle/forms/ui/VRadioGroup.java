/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VRadioGroup: the radio buttons of one
 * group; at most one of them is on.
 */
package oracle.forms.ui;

import java.util.Vector;

public class VRadioGroup
{
	private Vector buttons = new Vector();

	public void add(VRadioButton button)
	{
		buttons.addElement(button);
	}

	/**
	 * Turns the other buttons of the group off.
	 */
	void selected(VRadioButton button)
	{
		for (int i = 0; i < buttons.size(); i++)
			if (buttons.elementAt(i) != button)
				((VRadioButton)buttons.elementAt(i)).getCheckBox().setState(false);
	}
}
