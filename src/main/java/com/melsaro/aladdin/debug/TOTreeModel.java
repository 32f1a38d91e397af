/*
 * A tree model that shows the rack's test-object hierarchy to a JTree only after an explicit
 * update, and until then shows a placeholder root with no children. Both update and invalidate go
 * through refresh, which sets the valid flag and tells every registered listener that the whole
 * structure changed from the current root. Children, counts and indexes are read from each
 * TestObject's children list on every call, so nothing is cached here.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.testobject.TestObject;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TOTreeModel extends RackObject implements TreeModel {
	public TOTreeModel(Rack rack) {
		super(rack);
	}

	private EventListenerList listeners = new EventListenerList();
	/**
	 * Decides whether getRoot returns the factory's real root or the placeholder.
	 */
	private boolean valid = false; 
	
	/**
	 * The placeholder reports zero children, so the tree treats it as a leaf and shows only its
	 * text.
	 */
	private static Object EMPTY_ROOT = new Root();
	private static class Root {
		public String toString() { return "Press Refresh to update"; } 
	}
	
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}
	public Object getChild(Object parent, int index) {
		return ((TestObject)parent).getChildren().get(index);
	}
	public int getChildCount(Object parent) {
		if(parent == EMPTY_ROOT)
			return 0;
		
		return ((TestObject)parent).getChildren().size();
	}
	public int getIndexOfChild(Object parent, Object child) {
		return ((TestObject)parent).getChildren().indexOf(child);
	}
	public Object getRoot() {
		if(valid)
			return rack.getTestObjectsFactory().getRoot();
		else
			return EMPTY_ROOT;
	}
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
	public void valueForPathChanged(TreePath path, Object newValue) {
	}
	
	public void update() {
		refresh(true);
	}
	public void invalidate() {
		refresh(false);
	}
	
	// an already invalid model is not invalidated again
	private void refresh(boolean newState) {
		// Update always fires, even when the model is already valid, so the tree re-reads the
		// current root. Invalidating a valid model fires once with the placeholder as root.
		if(valid || newState) {
			valid = newState;
			fireStructureEvent(new TreeModelEvent(this, new Object[] {getRoot()}));
		}
	}
	
	private void fireStructureEvent(TreeModelEvent event) {
		Object[] l = listeners.getListenerList();
		// The listener list stores pairs of class and listener, so stepping by two from the end
		// visits each listener, the last added first.
		for (int i = l.length -2; i >= 0; i -= 2) {
			if (l[i] == TreeModelListener.class) {
				((TreeModelListener) l[i + 1]).treeStructureChanged(event);
			}
		}
	}
}
