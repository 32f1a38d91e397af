/*
 * Stand-in for the Oracle Forms client class oracle.graphics.vgs.ui.SimpleText: a run of text of a
 * display-list text.
 */
package oracle.graphics.vgs.ui;

public class SimpleText
{
	private String text;

	public SimpleText(String text)
	{
		this.text = text;
	}

	public String getTextString()
	{
		return text;
	}
}
