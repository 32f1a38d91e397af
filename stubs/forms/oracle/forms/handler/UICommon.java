/*
 * Stand-in for the Oracle Forms client class oracle.forms.handler.UICommon: the client side of one
 * server object that has a view. It places the view in its parent's container and applies the
 * properties every object has; subclasses create the view and apply the rest.
 *
 * The server properties the stand-in applies, by id, besides those named in the subclasses:
 * 116 label, 129 title, 131 value, 134 parent handler id, 135 bounds (Rectangle, in the parent's
 * container), 140 has a list of values, 142 list items (String[]), 144 enabled, 147 editable,
 * 150 radio group name, 165 take the focus, 173 visible, 421 prompt placement, 514 accessible
 * description.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.accessibility.Accessible;

import oracle.apps.fnd.formsClient.ChoiceBoxMessenger;
import oracle.apps.fnd.formsClient.FlexWindowMessenger;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.engine.Runform;

public class UICommon implements MessageHandler
{
	public static final int LABEL = 116;
	public static final int TITLE = 129;
	public static final int VALUE = 131;
	public static final int PARENT = 134;
	public static final int BOUNDS = 135;
	public static final int HAS_LOV = 140;
	public static final int ITEMS = 142;
	public static final int ENABLED = 144;
	public static final int EDITABLE = 147;
	public static final int RADIO_GROUP = 150;
	public static final int FOCUS = 165;
	public static final int VISIBLE = 173;
	public static final int PROMPT_ATTACHMENT = 421;
	public static final int DESCRIPTION = 514;

	private static boolean focusHidden;

	protected Runform runform;
	protected int id;
	protected int classId;
	/** The component of the object (what the agent drives). */
	protected Component component;
	/** The component placed in the parent's container; the component or a view around it. */
	protected Component view;
	protected UICommon parent;
	/** The radio groups of the children, by name. */
	Hashtable radioGroups = new Hashtable();

	/**
	 * The handler of an object of the server class: window 4, canvas 259, display list 6, items
	 * (257 text, 258 text area, 261 and 269 button, 262 check box, 263 pop list, 264 list, 267 radio
	 * button, 270 scroller, 271 Java container, 274 tree), alert 5, list of values 9, status bar 12,
	 * menu 13, prompt list 17, tab canvas 272, and the Oracle Applications choice box 1000 and
	 * flexfield window 1020; any other class gets a handler without a view.
	 */
	public static UICommon create(Runform runform, int id, int classId)
	{
		switch (classId)
		{
			case 4:
				return new FormWindow(runform, id, classId);
			case 5:
				return new AlertHandler(runform, id, classId);
			case 6:
				return new DisplayList(runform, id, classId);
			case 9:
				return new ListOfValuesHandler(runform, id, classId);
			case 12:
				return new StatusBarHandler(runform, id, classId);
			case 13:
				return new MenuHandler(runform, id, classId);
			case 17:
				return new PromptListHandler(runform, id, classId);
			case 259:
				return new FormCanvas(runform, id, classId);
			case 272:
				return new TabControlHandler(runform, id, classId);
			case 1000:
				return new ChoiceBoxMessenger(runform, id);
			case 1020:
				return new FlexWindowMessenger(runform, id);
			case 257: case 258: case 261: case 262: case 263: case 264: case 267: case 269: case 270: case 271: case 274:
				return new ComponentItem(runform, id, classId);
			default:
				return new UICommon(runform, id, classId);
		}
	}

	protected UICommon(Runform runform, int id, int classId)
	{
		this.runform = runform;
		this.id = id;
		this.classId = classId;
	}

	public Component getComponent()
	{
		return component;
	}

	public Component getView()
	{
		return view;
	}

	/**
	 * Whether the focus is hidden from the user; the stand-in never hides it.
	 */
	public static boolean isFocusHidden()
	{
		return focusHidden;
	}

	public int getHandlerId()
	{
		return id;
	}

	public int getHandlerClassId()
	{
		return classId;
	}

	public Dispatcher getDispatcher()
	{
		return runform;
	}

	/**
	 * The container the views of the children go into.
	 */
	protected Container getContainer()
	{
		return view instanceof Container ? (Container)view : null;
	}

	protected void addChild(UICommon child)
	{
		if (getContainer() != null && child.view != null)
			getContainer().add(child.view);
	}

	/**
	 * Told when a child's view got its bounds.
	 */
	protected void childMoved(UICommon child)
	{
	}

	/**
	 * The form window this object is in, or null.
	 */
	protected FormWindow getFormWindow()
	{
		UICommon h = this;
		while (h != null && !(h instanceof FormWindow))
			h = h.parent;
		return (FormWindow)h;
	}

	public void onUpdate(Message m)
	{
		for (int i = 0; i < m.size(); i++)
			onUpdate(m.getPropertyAt(i), m.getValueAt(i));
	}

	protected void onUpdate(int property, Object value)
	{
		switch (property)
		{
			case PARENT:
				parent = (UICommon)runform.getHandler(((Integer)value).intValue());
				parent.addChild(this);
				break;
			case BOUNDS:
				if (view != null)
					view.setBounds((Rectangle)value);
				if (parent != null)
					parent.childMoved(this);
				break;
			case ENABLED:
				if (view != null)
					view.setEnabled(((Boolean)value).booleanValue());
				if (component != null)
					component.setEnabled(((Boolean)value).booleanValue());
				break;
			case VISIBLE:
				if (view != null)
					view.setVisible(((Boolean)value).booleanValue());
				break;
			case DESCRIPTION:
				if (component instanceof Accessible)
					((Accessible)component).getAccessibleContext().setAccessibleDescription((String)value);
				break;
		}
	}

	/**
	 * Removes the view from its container.
	 */
	public void onDestroy()
	{
		Container c = view == null ? null : view.getParent();
		if (c != null)
		{
			c.remove(view);
			c.repaint();
		}
	}

	/**
	 * Opens a dialog window of the given size in the middle of the applet's desktop, in front of
	 * the active window, which becomes its leader.
	 */
	protected void showDialog(LWWindow dialog, int width, int height)
	{
		Container desktop = runform.getApplet().getMDIContainer();
		desktop.add(dialog, 0);
		for (Enumeration e = dialog.getDesktop().getWindows(); e.hasMoreElements(); )
		{
			LWWindow w = (LWWindow)e.nextElement();
			if (w.isActive())
				dialog.setLeader(w);
		}
		dialog.setBounds((desktop.getWidth() - width) / 2, (desktop.getHeight() - height) / 2, width, height);
		dialog.setActive(true);
	}

	/**
	 * Sends a client update of one property to the server.
	 */
	protected void send(int property, Object value)
	{
		runform.send(new Message(this, property, value));
	}
}
