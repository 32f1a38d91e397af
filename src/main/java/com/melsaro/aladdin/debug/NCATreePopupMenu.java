/*
 * Adds one popup action that finds an NCA object's AWT component in the debug frame's GUI
 * hierarchy tree and selects it. The action builds a root-to-component path by walking up through
 * getParent until it reaches the tree model's root. It then switches the frame to the GUI
 * hierarchy view, refreshes the model and reveals the path.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.nca.NCAObject;
import java.util.LinkedList;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class NCATreePopupMenu extends JPopupMenu {
	public NCATreePopupMenu(final DebugFrame frame, final NCAObject object) {
		this.add(new AbstractAction("Goto GUI object") {
			public void actionPerformed(ActionEvent e) {
				Component obj = object.getComponent();
				if(obj == null)
					return;
				
				JTree tree = frame.getGUITree();
				Object root = tree.getModel().getRoot();
				// Each parent is added at the front, so the list stays root-first: a button in a
				// panel under the root gives [root, panel, button], the order TreePath expects.
				LinkedList path = new LinkedList();
				
				path.add(obj);
				
				// walk up to the GUI tree root; give up if the component is not under it
				while(obj != root) {
					obj = obj.getParent();
					if(obj == null)
						return;
					path.addFirst(obj);
				}

				frame.selectView(DebugFrame.GUI_HIERARCHY_VIEW);
				TreePath tpath = new TreePath(path.toArray());
				((GUITreeModel)tree.getModel()).update();
				tree.makeVisible(tpath);
				tree.setSelectionPath(tpath);
			}
		});
	}
}
