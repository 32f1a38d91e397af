/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.ui.IconButton: a push button
 * that shows an icon.
 */
package oracle.apps.fnd.ui;

import oracle.ewt.button.PushButton;

public class IconButton extends PushButton
{
	public IconButton(String label)
	{
		super(label);
	}
}
