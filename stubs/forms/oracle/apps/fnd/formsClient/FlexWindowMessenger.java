/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.formsClient.FlexWindowMessenger:
 * the handler of a flexfield window (class 1020). Its presence marks an Oracle Applications client.
 * The server's messages: 129 title, 142 the segment prompts (String[], with the create message),
 * 131 the segment values and 143 their descriptions (String[] each). The window's client messages
 * carry the message id, then its values, in order (the property ids are not read); see FlexWindow.
 */
package oracle.apps.fnd.formsClient;

import oracle.apps.fnd.flex.FlexWindow;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.handler.UICommon;

public class FlexWindowMessenger extends UICommon
{
	public static final int DESCRIPTIONS = 143;

	private FlexWindow flexWindow;
	private String title;

	public FlexWindowMessenger(Runform runform, int id)
	{
		super(runform, id, 1020);
	}

	public FlexWindow getFlexWindow()
	{
		return flexWindow;
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case TITLE:
				title = (String)value;
				break;
			case ITEMS:
				String[] prompts = (String[])value;
				flexWindow = new FlexWindow(this, title, prompts, 2);
				view = component = flexWindow;
				showDialog(flexWindow, 420, 90 + 28 * prompts.length);
				flexWindow.gotoField(0, 0);
				break;
			case VALUE:
				flexWindow.setColumn(0, (String[])value);
				break;
			case DESCRIPTIONS:
				flexWindow.setColumn(1, (String[])value);
				break;
		}
	}

	/**
	 * Sends a client message of the window: its id, then its values.
	 */
	public void sendMessage(int messageId, Object[] values)
	{
		Message m = new Message(this, messageId, new Integer(messageId));
		for (int i = 0; i < values.length; i++)
			m.add(messageId, values[i]);
		runform.send(m);
	}

	public void onDestroy()
	{
		super.onDestroy();
		if (flexWindow.getLeader() != null)
			flexWindow.getLeader().setActive(true);
	}
}
