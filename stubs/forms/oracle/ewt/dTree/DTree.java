/*
 * Stand-in for the Oracle Forms client class oracle.ewt.dTree.DTree: a lightweight tree of labelled
 * nodes under a hidden root. A press on a node's box expands or collapses it, elsewhere on the row
 * selects it; a double click activates it. Each change fires an ActionEvent whose command is
 * "select", "expand", "collapse" or "activate" followed by a space and the node id. The root node
 * is accessible child 0; nodes have actions 0 activate, 1 expand/collapse, 2 select/deselect.
 */
package oracle.ewt.dTree;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

import oracle.ewt.lwAWT.LWComponent;

public class DTree extends LWComponent
{
	public static final int ROW_HEIGHT = 18;

	private Node root = new Node(0, null, null);
	private Hashtable nodes = new Hashtable();
	private ActionListener actionListener;

	public DTree()
	{
		root.expanded = true;
		nodes.put(new Integer(0), root);
		setFocusable(true);
	}

	/**
	 * Adds a node, or relabels it when the id is known. A parent id of 0 means the root.
	 */
	public void setNode(int id, int parentId, String label)
	{
		Node node = (Node)nodes.get(new Integer(id));
		if (node == null)
		{
			Node parent = (Node)nodes.get(new Integer(parentId));
			node = new Node(id, parent == null ? root : parent, label);
			node.parent.children.addElement(node);
			nodes.put(new Integer(id), node);
		}
		node.label = label;
		resize();
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	private void fire(String what, Node node)
	{
		repaint();
		if (actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, what + " " + node.id));
	}

	void setExpanded(Node node, boolean expanded)
	{
		if (node.expanded == expanded || node.children.isEmpty())
			return;
		node.expanded = expanded;
		resize();
		fire(expanded ? "expand" : "collapse", node);
	}

	void setSelected(Node node, boolean selected)
	{
		if (node.selected == selected)
			return;
		if (selected)
			for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
				((Node)e.nextElement()).selected = false;
		node.selected = selected;
		if (selected)
			fire("select", node);
		repaint();
	}

	/**
	 * The shown nodes, depth first.
	 */
	private Vector rows()
	{
		Vector rows = new Vector();
		root.addRows(rows);
		return rows;
	}

	private void resize()
	{
		Dimension d = new Dimension(getWidth(), rows().size() * ROW_HEIGHT + 2);
		if (getParent() != null)
			d.setSize(Math.max(d.width, getParent().getWidth()), Math.max(d.height, getParent().getHeight()));
		setSize(d);
		repaint();
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !isEnabled())
			return;
		Vector rows = rows();
		int index = e.getY() / ROW_HEIGHT;
		if (index >= rows.size())
			return;
		Node node = (Node)rows.elementAt(index);
		int boxX = node.depth() * 16 - 14;
		if (e.getX() >= boxX && e.getX() < boxX + 12)
			setExpanded(node, !node.expanded);
		else if (e.getClickCount() == 2)
			fire("activate", node);
		else
			setSelected(node, true);
	}

	public void paint(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		Vector rows = rows();
		for (int i = 0; i < rows.size(); i++)
		{
			Node node = (Node)rows.elementAt(i);
			int x = node.depth() * 16, y = i * ROW_HEIGHT;
			g.setColor(Color.gray);
			if (!node.children.isEmpty())
			{
				g.drawRect(x - 13, y + 4, 9, 9);
				g.drawLine(x - 11, y + 8, x - 7, y + 8);
				if (!node.expanded)
					g.drawLine(x - 9, y + 6, x - 9, y + 10);
			}
			if (node.selected)
			{
				g.setColor(new Color(0x3366cc));
				g.fillRect(x, y + 1, g.getFontMetrics().stringWidth(node.label) + 6, ROW_HEIGHT - 2);
				g.setColor(Color.white);
			}
			else
				g.setColor(Color.black);
			drawText(g, node.label, x + 3, y, ROW_HEIGHT);
		}
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.TREE;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleLWComponent() {
			public int getAccessibleChildrenCount() {
				return 1;
			}

			public Accessible getAccessibleChild(int i) {
				return i == 0 ? root : null;
			}
		};
	}

	/**
	 * A tree node; it is its own accessible context.
	 */
	protected class Node extends AccessibleContext implements Accessible, AccessibleAction
	{
		int id;
		Node parent;
		String label;
		Vector children = new Vector();
		boolean expanded, selected;

		Node(int id, Node parent, String label)
		{
			this.id = id;
			this.parent = parent;
			this.label = label;
			setAccessibleParent(parent == null ? (Accessible)DTree.this : parent);
		}

		int depth()
		{
			return parent == null ? 0 : parent.depth() + 1;
		}

		void addRows(Vector rows)
		{
			if (parent != null)
				rows.addElement(this);
			if (expanded)
				for (int i = 0; i < children.size(); i++)
					((Node)children.elementAt(i)).addRows(rows);
		}

		public AccessibleContext getAccessibleContext()
		{
			return this;
		}

		public String getAccessibleName()
		{
			return label == null ? "" : label;
		}

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.LABEL;
		}

		public AccessibleStateSet getAccessibleStateSet()
		{
			AccessibleStateSet set = new AccessibleStateSet();
			set.add(AccessibleState.SELECTABLE);
			if (!children.isEmpty())
				set.add(AccessibleState.EXPANDABLE);
			if (expanded)
				set.add(AccessibleState.EXPANDED);
			if (selected)
				set.add(AccessibleState.SELECTED);
			return set;
		}

		public int getAccessibleIndexInParent()
		{
			return parent == null ? 0 : parent.children.indexOf(this);
		}

		public int getAccessibleChildrenCount()
		{
			return children.size();
		}

		public Accessible getAccessibleChild(int i)
		{
			return (Accessible)children.elementAt(i);
		}

		public Locale getLocale()
		{
			return Locale.getDefault();
		}

		public AccessibleAction getAccessibleAction()
		{
			return this;
		}

		public int getAccessibleActionCount()
		{
			return 3;
		}

		public String getAccessibleActionDescription(int i)
		{
			return i == 0 ? "activate" : i == 1 ? "toggle expand" : "toggle select";
		}

		public boolean doAccessibleAction(final int i)
		{
			runOnEDT(new Runnable() {
				public void run() {
					if (i == 0)
						fire("activate", Node.this);
					else if (i == 1)
						setExpanded(Node.this, !expanded);
					else
						setSelected(Node.this, !selected);
				}
			});
			return true;
		}
	}
}
