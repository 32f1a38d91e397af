/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.ExtendedCheckbox: the check box inside
 * a Forms check box item.
 */
package oracle.forms.ui;

import oracle.ewt.lwAWT.LWCheckbox;

public class ExtendedCheckbox extends LWCheckbox
{
	public ExtendedCheckbox(String label)
	{
		super(label, false);
	}
}
