/*
 * Part of the stand-in for the Oracle Forms client: the handler of a list of values (class 9), a
 * modal dialog with a find field, the list of the values (an LWDataSourceList) and Find, OK and
 * Cancel buttons. 129 is its title; 112, 119 and 106 label the Find, OK and Cancel buttons; 446 gives
 * the number of values, 451 (Point) the row of the first of the values that follow, and each 122
 * (String[]) one value. OK or a double click sends 450 with the chosen row (1-based), Cancel or
 * closing sends 105, Find sends 454 with the find text.
 */
package oracle.forms.handler;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWDataSourceList;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.engine.Runform;

class ListOfValuesHandler extends UICommon
{
	private LWWindow dialog = new LWWindow("", true);
	private LWTextField find = new LWTextField();
	private LWDataSourceList list = new LWDataSourceList();
	private PushButton findButton = new PushButton("Find");
	private PushButton okButton = new PushButton("OK");
	private PushButton cancelButton = new PushButton("Cancel");
	private int row;

	ListOfValuesHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = dialog;
		showDialog(dialog, 340, 300);
		int w = dialog.getContent().getWidth(), h = dialog.getContent().getHeight();
		find.setBounds(10, 10, w - 110, 24);
		findButton.setBounds(w - 90, 9, 80, 26);
		list.setBounds(10, 44, w - 20, h - 90);
		okButton.setBounds(w - 180, h - 36, 80, 26);
		cancelButton.setBounds(w - 90, h - 36, 80, 26);
		okButton.setDefault(true);
		dialog.getContent().add(find);
		dialog.getContent().add(findButton);
		dialog.getContent().add(list);
		dialog.getContent().add(okButton);
		dialog.getContent().add(cancelButton);
		ActionListener choose = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (list.getSelectedIndex() >= 0)
					send(450, new Integer(list.getSelectedIndex() + 1));
			}
		};
		okButton.addActionListener(choose);
		list.addActionListener(choose);
		ActionListener cancel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send(105, Boolean.TRUE);
			}
		};
		cancelButton.addActionListener(cancel);
		dialog.addActionListener(cancel);
		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send(454, find.getText());
			}
		});
		list.requestFocus();
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case TITLE:
				dialog.setTitle((String)value);
				break;
			case 112:
				findButton.setLabel((String)value);
				break;
			case 119:
				okButton.setLabel((String)value);
				break;
			case 106:
				cancelButton.setLabel((String)value);
				break;
			case 446:
				list.removeAll();
				for (int i = ((Integer)value).intValue(); i > 0; i--)
					list.addItem("");
				row = 0;
				break;
			case 451:
				row = ((Point)value).x - 1;
				break;
			case 122:
				if (row >= 0 && row < list.getItemCount())
					list.replaceItem(((String[])value)[0], row++);
				if (list.getSelectedIndex() < 0)
					list.select(0, false);
				break;
		}
	}

	public void onDestroy()
	{
		super.onDestroy();
		if (dialog.getLeader() != null)
			dialog.getLeader().setActive(true);
	}
}
