/*
 * Part of the stand-in for the Oracle Forms client: the handler of the status bar (class 12), a
 * read-only text at the bottom of the applet (the runform's property 353 puts it there), shown but
 * not an item component. 348 sets the message, 351 shows the runform's working message, 352 clears
 * it.
 */
package oracle.forms.handler;

import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.forms.engine.Runform;

class StatusBarHandler extends UICommon
{
	private LWTextField text = new LWTextField();

	StatusBarHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		text.setEditable(false);
		text.setFocusable(false);
		view = text;
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case 348:
				text.setText((String)value);
				break;
			case 351:
				text.setText(runform.getWorkingMsg());
				break;
			case 352:
				text.setText("");
				break;
		}
	}
}
