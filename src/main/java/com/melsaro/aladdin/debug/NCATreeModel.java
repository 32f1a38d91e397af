package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.nca.NCAObject;

import java.util.LinkedList;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the NCA object hierarchy, rooted at the runform. Every node is an NCAObject.
 * Changes arrive on the Forms message thread and are delivered on the event dispatch thread, where
 * the model may already have moved on; so insertions and removals are delivered as a structure
 * change of the parent, read afresh from the model, and nodes not under the root are skipped.
 */
public class NCATreeModel implements TreeModel {
	private NCAObject root;
	private EventListenerList listeners = new EventListenerList();

	public NCATreeModel(NCAObject root) {
		this.root = root;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
	public Object getChild(Object parent, int index) {
		return ((NCAObject)parent).getChildren().get(index);
	}
	public int getChildCount(Object parent) {
		return ((NCAObject)parent).getChildren().size();
	}
	public int getIndexOfChild(Object parent, Object child) {
		return ((NCAObject)parent).getChildren().indexOf(child);
	}
	public Object getRoot() {
		return root;
	}
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * The path from the root down to the node, or null when the node is not under the root.
	 */
	public Object[] getPathToRoot(NCAObject node) {
		LinkedList path = new LinkedList();
		for (NCAObject obj = node; obj != null; obj = obj.getParent()) {
			path.addFirst(obj);
			if (obj == root)
				return path.toArray();
		}
		return null;
	}

	/**
	 * The node's title changed.
	 */
	public void fireNodeChanged(final NCAObject node) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NCAObject parent = node.getParent();
				Object[] path = parent == null ? null : getPathToRoot(parent);
				int index = parent == null ? -1 : getIndexOfChild(parent, node);
				if (node == root)
					fireEvent(new TreeModelEvent(NCATreeModel.this, new Object[] {root}), false);
				else if (path != null && index >= 0)
					fireEvent(new TreeModelEvent(NCATreeModel.this, path, new int[] {index}, new Object[] {node}), false);
			}
		});
	}

	public void fireChildInserted(NCAObject parent, NCAObject child, int index) {
		fireStructureChanged(parent);
	}

	public void fireChildRemoved(NCAObject parent, NCAObject child, int index) {
		fireStructureChanged(parent);
	}

	private void fireStructureChanged(final NCAObject parent) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object[] path = getPathToRoot(parent);
				if (path != null)
					fireEvent(new TreeModelEvent(NCATreeModel.this, path), true);
			}
		});
	}

	private void fireEvent(TreeModelEvent event, boolean structure) {
		Object[] l = listeners.getListenerList();
		// The list holds class/listener pairs; the most recently added listener is notified first.
		for (int i = l.length - 2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				if (structure)
					((TreeModelListener)l[i + 1]).treeStructureChanged(event);
				else
					((TreeModelListener)l[i + 1]).treeNodesChanged(event);
			}
		}
	}
}
