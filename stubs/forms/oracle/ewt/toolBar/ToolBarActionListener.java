/*
 * Stand-in for the Oracle Forms client interface oracle.ewt.toolBar.ToolBarActionListener: told when
 * a tool bar item is pressed.
 */
package oracle.ewt.toolBar;

import java.util.EventListener;

public interface ToolBarActionListener extends EventListener
{
	public void toolBarItemActionPerformed(ToolBarEvent e);
}
