/*
 * Shows one NCA object's debug properties in a two-column Name/Value table, with a Highlight
 * button that frames the object's component on screen and a Close button that disposes the dialog.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog listing the fields of one NCA object and its GUI component, with buttons to highlight it
 * or close.
 */
public class NCAPropertiesDialog extends JDialog {
	private NCAObject object;

	public NCAPropertiesDialog(Frame owner, NCAObject nca) {
		super(owner, "Properties of " + nca);
		object = nca;
		buildUI();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Must come after buildUI so the size fits the table and button row.
		pack();
	}
	private void buildUI() {
		// getNCADebugProperties needs a component; an object without one shows no rows.
		String [][] data = object.getComponent() == null ? new String[0][] : NCAUtils.getNCADebugProperties(object);
		JTable table = new JTable(new DefaultTableModel(data, new String[] {"Name", "Value"}));
		// "Center" and "South" are BorderLayout constraints, the content pane's default layout.
		getContentPane().add(new JScrollPane(table), "Center");
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton("Highlight");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The component is read at click time, so it may differ from when the dialog
				// opened; Highlighter ignores a null or hidden one.
				Highlighter.highlight(object.getComponent());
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
