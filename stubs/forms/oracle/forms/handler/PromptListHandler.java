/*
 * Part of the stand-in for the Oracle Forms client: the handler of a prompt list (class 17), which
 * gives items their prompts. 417 or 419 names the item, 131 gives its prompt (String[], joined by
 * spaces), 420 forgets the item; 421 places the following prompts left of their items (0) or
 * above them (1). The canvas of the item draws the prompt.
 */
package oracle.forms.handler;

import oracle.forms.engine.Runform;

class PromptListHandler extends UICommon
{
	private UICommon item;
	private boolean above;

	PromptListHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case 417:
			case 419:
				item = (UICommon)runform.getHandler(((Integer)value).intValue());
				break;
			case 420:
				item = null;
				break;
			case PROMPT_ATTACHMENT:
				above = ((Integer)value).intValue() == 1;
				break;
			case VALUE:
				String[] lines = (String[])value;
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < lines.length; i++)
					text.append(i == 0 ? "" : " ").append(lines[i]);
				if (item != null && item.view != null && item.view.getParent() instanceof FormCanvas.CanvasPanel)
					((FormCanvas.CanvasPanel)item.view.getParent()).addPrompt(text.toString(), item.view, above);
				break;
		}
	}
}
