/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.formsClient.ChoiceBoxMessenger:
 * the handler of a choice box (class 1000), an Applications message dialog. Its messages carry their
 * values in order (the property ids are not read). The server's create message is 20001 with the
 * title, icon name, message text, number of choices, default choice, cancel choice and the button
 * labels (String[]); a button sends 20002 with its choice (the 0-based index of its label), and
 * closing the box chooses the cancel choice.
 */
package oracle.apps.fnd.formsClient;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.handler.UICommon;

public class ChoiceBoxMessenger extends UICommon
{
	public static final int CHOICEBOX_MSG_CREATE = 20001;
	public static final int CHOICEBOX_MSG_CLOSE = 20002;

	private LWWindow choiceBox = new LWWindow("", true);
	private LWTextArea message = new LWTextArea();
	private int cancelChoice = -1;

	public ChoiceBoxMessenger(Runform runform, int id)
	{
		super(runform, id, 1000);
		view = component = choiceBox;
		message.setEditable(false);
		message.setFocusable(false);
		choiceBox.getContent().add(message);
		choiceBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cancelChoice >= 0)
					choose(cancelChoice);
			}
		});
		showDialog(choiceBox, 380, 150);
	}

	public Component getChoiceBox()
	{
		return choiceBox;
	}

	public void onUpdate(Message m)
	{
		if (((Integer)m.getValueAt(0)).intValue() != CHOICEBOX_MSG_CREATE)
			return;
		choiceBox.setTitle((String)m.getValueAt(1));
		message.setText((String)m.getValueAt(3));
		int defaultChoice = ((Integer)m.getValueAt(5)).intValue();
		cancelChoice = ((Integer)m.getValueAt(6)).intValue();
		String[] labels = (String[])m.getValueAt(7);
		int w = choiceBox.getContent().getWidth(), h = choiceBox.getContent().getHeight();
		message.setBounds(10, 10, w - 20, h - 56);
		for (int i = 0; i < labels.length; i++)
		{
			final int choice = i;
			PushButton button = new PushButton(labels[i]);
			button.setDefault(i == defaultChoice);
			button.setBounds(w - (labels.length - i) * 115, h - 36, 105, 26);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					choose(choice);
				}
			});
			choiceBox.getContent().add(button);
		}
	}

	private void choose(int choice)
	{
		runform.send(new Message(this, CHOICEBOX_MSG_CLOSE, new Integer(CHOICEBOX_MSG_CLOSE)).add(CHOICEBOX_MSG_CLOSE, new Integer(choice)));
	}

	public void onDestroy()
	{
		super.onDestroy();
		if (choiceBox.getLeader() != null)
			choiceBox.getLeader().setActive(true);
	}
}
