/*
 * Stand-in for the Oracle Forms client class oracle.ewt.tabBar.TabBarItem: one tab of a TabBar, with
 * bounds in the bar's coordinates.
 */
package oracle.ewt.tabBar;

import java.awt.Rectangle;

public class TabBarItem
{
	private TabBar bar;
	String label;
	boolean visible = true;
	Rectangle bounds = new Rectangle();

	TabBarItem(TabBar bar, String label)
	{
		this.bar = bar;
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public int indexOf()
	{
		return bar.indexOf(this);
	}

	public boolean isSelected()
	{
		return bar.getSelectedIndex() == indexOf();
	}

	public boolean isVisible()
	{
		return visible;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(bounds);
	}
}
