/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.Main: the Forms applet. It holds the
 * multiple-document interface: the menu bar on top, the tool bar below it, the status bar at the
 * bottom and between them the MDI container (the desktop of the form windows). Popups show above
 * all of them.
 */
package oracle.forms.engine;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

import oracle.ewt.popup.PopupOwner;

public class Main extends Applet implements PopupOwner
{
	private static final int BAR_HEIGHT = 22;

	private JPanel mdiContainer = new JPanel(null);
	private Component menuBar;
	private Component toolBar;
	private Component statusBar;
	private Runform runform;
	private CursorGrabProvider cursorGrabProvider = new CursorGrabProvider();

	public Main()
	{
		setLayout(null);
		mdiContainer.setBackground(new Color(0x8899aa));
		add(mdiContainer);
	}

	public Container getMDIContainer()
	{
		return mdiContainer;
	}

	/**
	 * The frame the applet is shown in, or null.
	 */
	public Frame getFrame()
	{
		for (Component c = getParent(); c != null; c = c.getParent())
			if (c instanceof Frame)
				return (Frame)c;
		return null;
	}

	public Runform getRunform()
	{
		return runform;
	}

	void setRunform(Runform runform)
	{
		this.runform = runform;
	}

	public void setMenuBar(Component menuBar)
	{
		this.menuBar = menuBar;
		add(menuBar);
		validate();
	}

	public void setToolBar(Component toolBar)
	{
		this.toolBar = toolBar;
		add(toolBar);
		validate();
	}

	public void setStatusBar(Component statusBar)
	{
		this.statusBar = statusBar;
		add(statusBar);
		validate();
	}

	public void doLayout()
	{
		int w = getWidth(), h = getHeight();
		int top = menuBar == null ? 0 : BAR_HEIGHT, bottom = statusBar == null ? 0 : BAR_HEIGHT;
		if (menuBar != null)
			menuBar.setBounds(0, 0, w, BAR_HEIGHT);
		if (toolBar != null)
		{
			toolBar.setBounds(0, top, w, BAR_HEIGHT);
			top += BAR_HEIGHT;
		}
		if (statusBar != null)
			statusBar.setBounds(0, h - BAR_HEIGHT, w, BAR_HEIGHT);
		mdiContainer.setBounds(0, top, w, h - top - bottom);
	}

	public CursorGrabProvider getCursorGrabProvider()
	{
		return cursorGrabProvider;
	}

	/**
	 * Ends the session and closes the frame, in a later turn of the event queue.
	 */
	public void destroy()
	{
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (runform != null)
					runform.shutdown();
				runform = null;
				if (getFrame() != null)
					getFrame().dispose();
			}
		});
	}

	/**
	 * Grabs the mouse: the grabbing listeners get the mouse events of the applet's components
	 * instead of them.
	 */
	public class CursorGrabProvider implements AWTEventListener
	{
		private Vector grabs = new Vector();

		public void addMouseGrab(MouseListener l)
		{
			if (grabs.isEmpty())
				Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
			grabs.addElement(l);
		}

		public void removeMouseGrab(MouseListener l)
		{
			grabs.removeElement(l);
			if (grabs.isEmpty())
				Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		}

		public void eventDispatched(AWTEvent event)
		{
			MouseEvent e = (MouseEvent)event;
			Component c = e.getComponent();
			while (c != null && c != Main.this)
				c = c.getParent();
			if (c == null)
				return;
			Object[] ls = grabs.toArray();
			for (int i = 0; i < ls.length; i++)
			{
				MouseListener l = (MouseListener)ls[i];
				if (e.getID() == MouseEvent.MOUSE_PRESSED)
					l.mousePressed(e);
				else if (e.getID() == MouseEvent.MOUSE_RELEASED)
					l.mouseReleased(e);
				else if (e.getID() == MouseEvent.MOUSE_CLICKED)
					l.mouseClicked(e);
				else if (e.getID() == MouseEvent.MOUSE_ENTERED)
					l.mouseEntered(e);
				else if (e.getID() == MouseEvent.MOUSE_EXITED)
					l.mouseExited(e);
			}
			e.consume();
		}
	}
}
