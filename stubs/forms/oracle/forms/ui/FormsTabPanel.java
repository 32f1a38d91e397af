/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.FormsTabPanel: the view of a Forms tab
 * canvas.
 */
package oracle.forms.ui;

import oracle.ewt.tabPanel.TabPanel;

public class FormsTabPanel extends TabPanel
{
}
