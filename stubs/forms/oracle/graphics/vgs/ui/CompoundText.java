/*
 * Stand-in for the Oracle Forms client class oracle.graphics.vgs.ui.CompoundText: a line of a
 * display-list text, made of runs.
 */
package oracle.graphics.vgs.ui;

public class CompoundText
{
	private SimpleText[] strings;

	public CompoundText(SimpleText[] strings)
	{
		this.strings = strings;
	}

	public SimpleText[] getStrings()
	{
		return strings;
	}
}
