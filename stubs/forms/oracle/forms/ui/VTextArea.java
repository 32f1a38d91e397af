/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VTextArea: the view of a Forms text
 * area item; its content is the text area, which takes the focus for it.
 */
package oracle.forms.ui;

import java.awt.Component;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.LWTextArea;

public class VTextArea extends LWComponent
{
	private LWTextArea content = new LWTextArea();

	public VTextArea()
	{
		add(content);
	}

	public Component getContent()
	{
		return content;
	}

	public void requestFocus()
	{
		content.requestFocus();
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		content.setBounds(0, 0, w, h);
	}
}
