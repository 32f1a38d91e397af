/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VCheckbox: the view of a Forms check box
 * item, filled by its check box.
 */
package oracle.forms.ui;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;

public class VCheckbox extends LWComponent
{
	private ExtendedCheckbox checkbox = new ExtendedCheckbox(null);

	public VCheckbox()
	{
		add(checkbox);
	}

	public LWCheckbox getLWCheckBox()
	{
		return checkbox;
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		checkbox.setBounds(0, 0, w, h);
	}
}
