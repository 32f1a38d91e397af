/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.flex.FlexTextField: the text
 * field of one segment of a flexfield window.
 */
package oracle.apps.fnd.flex;

import oracle.ewt.lwAWT.lwText.LWTextField;

public class FlexTextField extends LWTextField
{
}
