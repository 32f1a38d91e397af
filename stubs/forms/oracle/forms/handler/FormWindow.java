/*
 * Stand-in for the Oracle Forms client class oracle.forms.handler.FormWindow: a form window, an
 * ExtendedFrame on the applet's desktop whose canvases are shown in a scroll box. Closing the
 * window sends 216 (true); choosing an item of its menu (239 names the menu) sends 477 with the
 * item's id; its list-of-values button asks the focused item for its list of values. A horizontal
 * tool bar canvas is shown at the top, above the scroll box.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.forms.engine.Runform;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.SmartBar;

public class FormWindow extends UICommon
{
	public static final int MENU = 239;

	private ExtendedFrame frame = new ExtendedFrame("");
	private LWComponent scrollView = new LWComponent();
	private ScrollBox scrollBox = new ScrollBox(scrollView, ScrollBox.AS_NEEDED, ScrollBox.AS_NEEDED);
	private SmartBar vBar;
	private SmartBar hBar;
	private Component toolBar;

	FormWindow(final Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = frame;
		frame.getContent().add(scrollBox);
		runform.getApplet().getMDIContainer().add(frame, 0);
		frame.setActive(true);
		frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				send(216, Boolean.TRUE);
			}
		});
		frame.getLovButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (runform.getFocusOwner() != null)
					runform.getFocusOwner().requestListOfValues();
			}
		});
	}

	/**
	 * The window's vertical tool bar, or null: the stand-in's windows have none.
	 */
	public SmartBar getVBar()
	{
		return vBar;
	}

	public SmartBar getHBar()
	{
		return hBar;
	}

	protected Container getContainer()
	{
		return scrollView;
	}

	/**
	 * The scrolled view is as large as its canvases.
	 */
	protected void childMoved(UICommon child)
	{
		Rectangle r = new Rectangle();
		Component[] children = scrollView.getComponents();
		for (int i = 0; i < children.length; i++)
			r.add(children[i].getBounds());
		scrollView.setSize(r.x + r.width, r.y + r.height);
	}

	/**
	 * Shows a horizontal tool bar canvas at the top, as high as its bounds.
	 */
	void showToolBar(Component canvas)
	{
		toolBar = canvas;
		frame.getContent().add(canvas);
		layoutContent();
	}

	private void layoutContent()
	{
		int w = frame.getContent().getWidth(), top = toolBar == null ? 0 : toolBar.getHeight();
		if (toolBar != null)
			toolBar.setBounds(0, 0, w, top);
		scrollBox.setBounds(0, top, w, frame.getContent().getHeight() - top);
	}

	/**
	 * Shows the list-of-values button beside the item, or hides it (null).
	 */
	void showListOfValuesButton(Component item)
	{
		frame.setLovItem(item);
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		switch (property)
		{
			case TITLE:
				frame.setTitle((String)value);
				break;
			case MENU:
				((MenuHandler)runform.getHandler(((Integer)value).intValue())).setOwner(this);
				break;
			case BOUNDS:
				layoutContent();
				break;
		}
	}
}
