/*
 * Stand-in for the Oracle Forms client interface oracle.ewt.lwAWT.lwMenu.LWPopupMenuListener: told
 * when a popup menu shows and hides.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.util.EventListener;

public interface LWPopupMenuListener extends EventListener
{
	public void menuPoppingUp(LWPopupMenuEvent e);

	public void menuPoppedUp(LWPopupMenuEvent e);

	public void menuPoppedDown(LWPopupMenuEvent e);
}
