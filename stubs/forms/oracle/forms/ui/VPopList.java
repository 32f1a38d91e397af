/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VPopList: the view of a Forms pop list
 * item.
 */
package oracle.forms.ui;

import oracle.ewt.lwAWT.LWChoice;

public class VPopList extends LWChoice
{
}
