/*
 * Stand-in for the Oracle Forms client class oracle.forms.handler.DisplayList: the graphics (boxes,
 * lines, texts) drawn on a canvas, as a tree of vgs objects. The stand-in's server draws none, so
 * the tree stays empty.
 */
package oracle.forms.handler;

import oracle.forms.engine.Runform;
import oracle.graphics.vgs.ui.Generic;

public class DisplayList extends UICommon
{
	private DisplayTree displayTree = new DisplayTree();

	DisplayList(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
	}

	public DisplayTree getDisplayTree()
	{
		return displayTree;
	}

	public static class DisplayTree
	{
		private Generic[] kids = new Generic[0];

		public Generic[] getKids()
		{
			return kids;
		}
	}
}
