package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.nca.NCAObject;

import java.awt.Component;
import java.awt.Container;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the AWT component hierarchy of the Forms session. The root is the top-level
 * ancestor of the runform's window, so every NCA object's component lies under it; it is null
 * while that window does not exist. Every node is a Component; the model reads the live hierarchy
 * and is re-read on update().
 */
public class GUITreeModel extends RackObject implements TreeModel {
	public GUITreeModel(Rack rack) {
		super(rack);
	}

	private EventListenerList listeners = new EventListenerList();

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}
	public Object getChild(Object parent, int index) {
		return ((Container)parent).getComponent(index);
	}
	public int getChildCount(Object parent) {
		if (!(parent instanceof Container))
			return 0;
		return ((Container)parent).getComponentCount();
	}
	public int getIndexOfChild(Object parent, Object child) {
		Component[] children = ((Container)parent).getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] == child)
				return i;
		}
		return -1;
	}
	public Object getRoot() {
		NCAObject ncaRoot = rack.getNCAObjects().getTreeRoot();
		Component c = ncaRoot == null ? null : ncaRoot.getComponent();
		while (c != null && c.getParent() != null)
			c = c.getParent();
		return c;
	}
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Tells the views that the whole hierarchy may have changed.
	 */
	public void update() {
		Object root = getRoot();
		TreeModelEvent event = new TreeModelEvent(this, root == null ? null : new Object[] {root});
		Object[] l = listeners.getListenerList();
		// The list holds class/listener pairs; the most recently added listener is notified first.
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				((TreeModelListener) l[i + 1]).treeStructureChanged(event);
			}
		}
	}
}
