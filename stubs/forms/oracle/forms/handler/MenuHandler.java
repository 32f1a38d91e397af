/*
 * Part of the stand-in for the Oracle Forms client: the handler of a menu (class 13), shown as the
 * applet's menu bar and named by the MDI frame's client property "mdiMenuBar". Its messages build
 * the menu tree: 354 selects (or adds, under the open submenu) the item with that id, 364 opens the
 * current item as a submenu, 366 closes it, 116 labels the current item, 359 hides it, 371 sets its
 * flags (1: tool bar only, not shown). Choosing an item sends the focused item's typed value, then
 * 477 (the item's id) from the owning window.
 */
package oracle.forms.handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

class MenuHandler extends UICommon
{
	private LWMenuBar bar = new LWMenuBar();
	private Node root = new Node(0, null);
	private Hashtable nodes = new Hashtable();
	private Stack subMenus = new Stack();
	private Node current;
	private FormWindow owner;

	MenuHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = bar;
		subMenus.push(root);
		runform.getApplet().setMenuBar(bar);
		runform.getFrame().putClientProperty("mdiMenuBar", bar);
	}

	void setOwner(FormWindow owner)
	{
		this.owner = owner;
	}

	public void onUpdate(Message m)
	{
		super.onUpdate(m);
		bar.removeAll();
		for (int i = 0; i < root.children.size(); i++)
		{
			Node node = (Node)root.children.elementAt(i);
			if (node.isShown())
				bar.add(build(node));
		}
		bar.doLayout();
		bar.repaint();
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case 354:
				current = (Node)nodes.get(value);
				if (current == null)
				{
					current = new Node(((Integer)value).intValue(), (Node)subMenus.peek());
					nodes.put(value, current);
				}
				break;
			case 364:
				subMenus.push(current);
				current = null;
				break;
			case 366:
				current = (Node)subMenus.pop();
				break;
			case LABEL:
				current.label = (String)value;
				break;
			case 359:
				current.hidden = ((Boolean)value).booleanValue();
				break;
			case 371:
				current.flags = ((Byte)value).byteValue();
				break;
		}
	}

	private LWMenuItem build(final Node node)
	{
		LWMenuItem item;
		if (node.children.isEmpty())
		{
			item = new LWMenuItem(node.label);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (runform.getFocusOwner() != null)
						runform.getFocusOwner().deliverValue();
					if (owner != null)
						owner.send(477, new Integer(node.id));
				}
			});
		}
		else
		{
			LWMenu menu = new LWMenu(node.label);
			for (int i = 0; i < node.children.size(); i++)
				if (((Node)node.children.elementAt(i)).isShown())
					menu.getSubMenu().add(build((Node)node.children.elementAt(i)));
			item = menu;
		}
		return item;
	}

	private static class Node
	{
		int id;
		String label;
		boolean hidden;
		byte flags;
		Vector children = new Vector();

		Node(int id, Node parent)
		{
			this.id = id;
			if (parent != null)
				parent.children.addElement(this);
		}

		boolean isShown()
		{
			return !hidden && flags != 1;
		}
	}
}
