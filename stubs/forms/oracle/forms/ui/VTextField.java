/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VTextField: the view of a Forms text
 * item.
 */
package oracle.forms.ui;

import oracle.ewt.lwAWT.lwText.LWTextField;

public class VTextField extends LWTextField
{
}
