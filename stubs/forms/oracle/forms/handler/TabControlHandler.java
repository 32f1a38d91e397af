/*
 * Part of the stand-in for the Oracle Forms client: the handler of a tab canvas (class 272), a
 * FormsTabPanel whose pages show the canvases placed in it. 413 carries page properties as a
 * message: 415 adds a page showing the canvas with that handler id, 414 picks the page with that
 * index, then 116 labels, 173 shows or hides (the tab of) the picked page. Selecting a page sends 414
 * with its index.
 */
package oracle.forms.handler;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;
import oracle.forms.engine.Runform;
import oracle.forms.ui.FormsTabPanel;

class TabControlHandler extends UICommon
{
	private FormsTabPanel panel = new FormsTabPanel();

	TabControlHandler(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = panel;
		panel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				send(414, e.getItem());
			}
		});
	}

	/**
	 * A canvas waits, hidden, for its page.
	 */
	protected void addChild(UICommon child)
	{
		child.view.setVisible(false);
		panel.add(child.view);
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		if (property != 413)
			return;
		Message pages = (Message)value;
		TabPanel.Page page = null;
		for (int i = 0; i < pages.size(); i++)
		{
			Object v = pages.getValueAt(i);
			switch (pages.getPropertyAt(i))
			{
				case 415:
					page = panel.addPage("", ((UICommon)runform.getHandler(((Integer)v).intValue())).view);
					break;
				case 414:
					page = panel.getPage(((Integer)v).intValue());
					break;
				case LABEL:
					page.setLabel(StringUtils.stripMnemonic((String)v));
					break;
				case VISIBLE:
					page.setVisible(((Boolean)v).booleanValue());
					break;
			}
		}
	}
}
