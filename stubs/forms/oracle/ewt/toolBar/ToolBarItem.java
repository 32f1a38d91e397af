/*
 * Stand-in for the Oracle Forms client interface oracle.ewt.toolBar.ToolBarItem: an item of a tool
 * bar, with a help text.
 */
package oracle.ewt.toolBar;

public interface ToolBarItem
{
	public String getHelpText();
}
