/*
 * A dialog that lists a test object's properties in a two-column Name/Value table. Its buttons
 * highlight the object, copy its dotted recording-parent chain to the system clipboard, or close
 * the dialog. The constructor stores the object before buildUI reads it, and pack sizes the window
 * once the table and buttons exist.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.testobject.TestObject;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ObjectPropertiesDialog extends JDialog {
	private TestObject object;

	public ObjectPropertiesDialog(Frame owner, TestObject testobject) {
		super(owner, "Properties of " + testobject);
		object = testobject;
		buildUI();
		// Disposing on close releases the dialog instead of only hiding it, the same as the Close
		// button does.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
	}
	private void buildUI() {
		// Each row of the returned array is shown under the Name and Value headers.
		String [][] data = DebuggingInterface.getObjectProperties(this.object);
		JTable table = new JTable(new DefaultTableModel(data, new String[] {"Name", "Value"}));
		getContentPane().add(new JScrollPane(table), "Center");
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton("Highlight");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Highlighter.highlight(object);
			}
		});
		buttonsPanel.add(button);
		button = new JButton("Copy hierarchy");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StringBuffer buff = new StringBuffer();
				TestObject obj = object;
				// Each ancestor is put in front of a dot at the start of the buffer, and the
				// object is appended last: for parents A then B of C, the buffer goes ".", "B.",
				// "A.B." and ends as "A.B.C".
				while((obj = obj.getRecordingParent()) != null)
					buff.insert(0, '.').insert(0, obj);
				buff.append(object.toString());
				StringSelection selection = new StringSelection(buff.toString());
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
			}
		});
		buttonsPanel.add(button);
		button = new JButton("Close");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonsPanel.add(button);
		getContentPane().add(buttonsPanel, "South");
	}
}
