/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwText.LWTextField: a one-line text
 * field.
 */
package oracle.ewt.lwAWT.lwText;

public class LWTextField extends LWCommonText
{
}
