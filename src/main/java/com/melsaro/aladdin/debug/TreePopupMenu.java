/*
 * A popup menu for a test-object tree with four actions: highlight, open a properties dialog, copy
 * the object's text, and copy its dotted recording-parent chain to the system clipboard. All four
 * actions use selectedObject, so setSelectedObject must be called before the menu is shown. The
 * frame passed in owns each properties dialog.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.testobject.TestObject;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

public class TreePopupMenu extends JPopupMenu {
	/**
	 * Read when an action fires, not when the menu is built, so one menu can be pointed at a new
	 * object by setting this field.
	 */
	TestObject selectedObject;
	public TreePopupMenu(final Frame frame) {
		this.add(new AbstractAction("Highlight") {
			public void actionPerformed(ActionEvent e) {
				Highlighter.highlight(selectedObject);
			}
		});
		this.add(new AbstractAction("View properties") {
			public void actionPerformed(ActionEvent e) {
				// Each use builds and shows a new dialog for the current object.
				new ObjectPropertiesDialog(frame, selectedObject).show();
			}
		});
		this.add(new AbstractAction("Copy") {
			public void actionPerformed(ActionEvent e) {
				StringSelection selection = new StringSelection(selectedObject.toString());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
			}
		});
		this.add(new AbstractAction("Copy Hierarchy") {
			public void actionPerformed(ActionEvent e) {
				StringBuffer buff = new StringBuffer();
				TestObject obj = selectedObject;
				// Builds the chain parent-first: parents A then B of C produce "A.B.C".
				while((obj = obj.getRecordingParent()) != null)
					buff.insert(0, '.').insert(0, obj);
				buff.append(selectedObject.toString());
				StringSelection selection = new StringSelection(buff.toString());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
			}
		});	
	}
	public void setSelectedObject(TestObject selectedObject) {
		this.selectedObject = selectedObject;
	}
}
