/*
 * Part of the stand-in for the Oracle Forms client: the handler of a menu (class 13), shown as the
 * applet's menu bar and named by the MDI frame's client property "mdiMenuBar". Its messages build
 * the menu tree: 354 selects (or adds, under the open submenu) the item with that id, 364 opens the
 * current item as a submenu, 366 closes it, 116 labels the current item, 359 hides it, 371 sets its
 * flags (1: tool bar only, not shown in the menu but as a button of the horizontal tool bar, named
 * by the client property "mdiHorizontalToolBar", with the label as help text), 368 makes the menu
 * the popup menu of the item with that id instead of the menu bar. Choosing an item, or pressing its
 * tool bar button, sends the focused item's typed value, then 477 (the item's id) from the owning
 * window; choosing an item of a popup menu sends 477 from its item.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.toolBar.ToolBarActionListener;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarEvent;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;

class MenuHandler extends UICommon
{
	private LWMenuBar bar = new LWMenuBar();
	/** The horizontal tool bar, with a button for each tool-bar-only item, made with the first. */
	private LWComponent toolBar;
	/** The item whose popup menu this is (368), else null, and the popup last shown. */
	private ComponentItem popupItem;
	private LWPopupMenu popup;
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
	}

	void setOwner(FormWindow owner)
	{
		this.owner = owner;
	}

	/**
	 * After the menu's first message, a menu that is no popup menu becomes the applet's menu bar.
	 */
	public void onUpdate(Message m)
	{
		super.onUpdate(m);
		if (popupItem != null)
			return;
		if (bar.getParent() == null)
		{
			runform.getApplet().setMenuBar(bar);
			runform.getFrame().putClientProperty("mdiMenuBar", bar);
		}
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

	/**
	 * Shows the popup menu at (x, y) of the invoker, in place of the one shown before.
	 */
	void showPopup(Component invoker, int x, int y)
	{
		if (popup != null)
			popup.popDown();
		popup = new LWPopupMenu(invoker);
		for (int i = 0; i < root.children.size(); i++)
			if (((Node)root.children.elementAt(i)).isShown())
				popup.add(build((Node)root.children.elementAt(i)));
		popup.popUp(x, y);
	}

	/**
	 * Adds the tool bar button of a tool-bar-only item; the first one shows the tool bar.
	 */
	private void addToolBarButton(final Node node)
	{
		if (toolBar == null)
		{
			toolBar = new LWComponent() {
				protected AccessibleRole getAccessibleRole() {
					return AccessibleRole.TOOL_BAR;
				}
			};
			runform.getApplet().setToolBar(toolBar);
			runform.getFrame().putClientProperty("mdiHorizontalToolBar", toolBar);
		}
		ToolBarButton button = new ToolBarButton(node.label);
		button.setBounds(2 + 62 * toolBar.getComponentCount(), 1, 60, 20);
		button.addToolBarActionListener(new ToolBarActionListener() {
			public void toolBarItemActionPerformed(ToolBarEvent e) {
				chosen(node);
			}
		});
		toolBar.add(button);
	}

	/**
	 * Sends the choice of an item, after the focused item's typed value: from the item of a popup
	 * menu, else from the owning window.
	 */
	private void chosen(Node node)
	{
		if (runform.getFocusOwner() != null)
			runform.getFocusOwner().deliverValue();
		UICommon sender = popupItem != null ? popupItem : owner;
		if (sender != null)
			sender.send(477, new Integer(node.id));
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
				if (current.flags == 1)
					addToolBarButton(current);
				break;
			case 368:
				popupItem = (ComponentItem)runform.getHandler(((Integer)value).intValue());
				popupItem.setPopupMenu(this);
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
					chosen(node);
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
