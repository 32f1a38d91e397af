/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwText.LWTextArea: a text area where
 * Enter adds a line.
 */
package oracle.ewt.lwAWT.lwText;

public class LWTextArea extends LWCommonText
{
	protected boolean isMultiLine()
	{
		return true;
	}
}
