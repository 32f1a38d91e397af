/*
 * Part of the stand-in for the Oracle Forms client: the handler of an alert (class 5), a modal
 * dialog with a message and buttons. 129 is its title, 172 the message, 294 the icon (Byte: 1 stop,
 * 2 caution, 3 note), 295 the choices (Byte: bits 1, 2 and 4), 142 the button labels, one per
 * choice in bit order. A button sends 476 with its choice (Byte); closing the window chooses the
 * last button.
 */
package oracle.forms.handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.engine.Runform;

class AlertHandler extends UICommon
{
	private LWWindow dialog = new LWWindow("", true);
	private LWTextArea message = new LWTextArea();
	private byte choices = 1;
	private byte icon = 1;

	AlertHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = dialog;
		message.setEditable(false);
		message.setFocusable(false);
		dialog.getContent().add(message);
		dialog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PushButton last = null;
				for (int i = 0; i < dialog.getContent().getComponentCount(); i++)
					if (dialog.getContent().getComponent(i) instanceof PushButton)
						last = (PushButton)dialog.getContent().getComponent(i);
				if (last != null)
					last.doClick();
			}
		});
		showDialog(dialog, 380, 150);
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case TITLE:
				dialog.setTitle((String)value);
				break;
			case 172:
				message.setText((String)value);
				break;
			case 294:
				icon = ((Byte)value).byteValue();
				break;
			case 295:
				choices = ((Byte)value).byteValue();
				break;
			case ITEMS:
				addButtons((String[])value);
				break;
		}
		int w = dialog.getContent().getWidth(), h = dialog.getContent().getHeight();
		message.setBounds(50, 10, w - 60, h - 56);
	}

	/**
	 * One button per label, the first the default; each sends its choice.
	 */
	private void addButtons(String[] labels)
	{
		int w = dialog.getContent().getWidth(), h = dialog.getContent().getHeight();
		int bit = 1;
		for (int i = 0; i < labels.length; i++)
		{
			while (bit < 8 && (choices & bit) == 0)
				bit <<= 1;
			final byte choice = (byte)bit;
			bit <<= 1;
			PushButton button = new PushButton(labels[i]);
			button.setDefault(i == 0);
			button.setBounds(w - (labels.length - i) * 90, h - 36, 80, 26);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					send(476, new Byte(choice));
				}
			});
			dialog.getContent().add(button);
		}
	}

	public void onDestroy()
	{
		super.onDestroy();
		if (dialog.getLeader() != null)
			dialog.getLeader().setActive(true);
	}
}
