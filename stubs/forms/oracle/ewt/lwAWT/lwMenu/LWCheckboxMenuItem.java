/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwMenu.LWCheckboxMenuItem: a menu item
 * with a check state that choosing it toggles.
 */
package oracle.ewt.lwAWT.lwMenu;

public class LWCheckboxMenuItem extends LWMenuItem
{
	private boolean state;

	public LWCheckboxMenuItem(String label)
	{
		super(label);
	}

	public boolean getState()
	{
		return state;
	}

	public void setState(boolean state)
	{
		this.state = state;
	}

	protected void itemChosen()
	{
		state = !state;
		super.itemChosen();
	}
}
