/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VTList: the view of a Forms list item
 * (T-list), filled by its list.
 */
package oracle.forms.ui;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWDataSourceList;

public class VTList extends LWComponent
{
	private LWDataSourceList list = new LWDataSourceList();

	public VTList()
	{
		add(list);
		list.setFocusTraversalKeysEnabled(false);
	}

	public LWDataSourceList getList()
	{
		return list;
	}

	public String getItem(int index)
	{
		return list.getItem(index);
	}

	public String getSelectedItem()
	{
		int index = list.getSelectedIndex();
		return index < 0 ? null : list.getItem(index);
	}

	public int getSelectedIndex()
	{
		return list.getSelectedIndex();
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		list.setBounds(0, 0, w, h);
	}
}
