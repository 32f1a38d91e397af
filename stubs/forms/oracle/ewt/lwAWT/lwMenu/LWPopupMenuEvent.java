/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWPopupMenuEvent: the event of
 * a popup menu showing or hiding; its source is the popup menu.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.util.EventObject;

public class LWPopupMenuEvent extends EventObject
{
	public LWPopupMenuEvent(LWPopupMenu source)
	{
		super(source);
	}
}
