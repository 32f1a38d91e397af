/*
 * Stand-in for the Oracle Forms client class oracle.forms.ui.VRadioButton: the view of a Forms radio
 * button, filled by a radio-style check box; turning it on turns the rest of its group off.
 */
package oracle.forms.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;

public class VRadioButton extends LWComponent
{
	private LWCheckbox checkbox = new LWCheckbox(null, true);
	private VRadioGroup group;

	public VRadioButton()
	{
		setFocusable(true);
		setFocusTraversalKeysEnabled(false);
		checkbox.setFocusable(false);
		add(checkbox);
		checkbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (checkbox.getState() && group != null)
					group.selected(VRadioButton.this);
			}
		});
		checkbox.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocus();
			}
		});
	}

	public VRadioGroup getRadioGroup()
	{
		return group;
	}

	public void setRadioGroup(VRadioGroup group)
	{
		this.group = group;
		group.add(this);
	}

	public LWCheckbox getCheckBox()
	{
		return checkbox;
	}

	/**
	 * Turns the button on or off without telling the listeners.
	 */
	public void setState(boolean state)
	{
		checkbox.setState(state);
		if (state && group != null)
			group.selected(this);
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		checkbox.setBounds(0, 0, w, h);
	}
}
