/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwText.LWTextComponent: a
 * lightweight component that holds an editable text.
 */
package oracle.ewt.lwAWT.lwText;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class LWTextComponent extends LWComponent
{
	private String text = "";
	private boolean editable = true;

	public LWTextComponent()
	{
		setFocusable(true);
		// Tab and the other focus keys are for the Forms key bindings, not for focus traversal.
		setFocusTraversalKeysEnabled(false);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text == null ? "" : text;
		repaint();
	}

	public int getTextLength()
	{
		return text.length();
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
		repaint();
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.TEXT;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleLWComponent() {
			public String getAccessibleName() {
				return getText();
			}
		};
	}
}
