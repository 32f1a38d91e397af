/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwWindow.LWWindow: a lightweight
 * window inside a desktop container, with a title bar and a close box. A press activates it (one
 * active window per desktop, shown in front); close() tells its ActionListeners, or hides it when
 * it has none.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;

public class LWWindow extends LWComponent
{
	public static final int TITLE_HEIGHT = 20;

	private String title;
	private boolean modal;
	private LWWindow leader;
	private boolean active;
	private boolean minimized;
	private int normalHeight;
	private LWComponent content = new LWComponent();
	private ActionListener actionListener;

	public LWWindow(String title, boolean modal)
	{
		this.title = title;
		this.modal = modal;
		add(content);
	}

	/**
	 * The container of the window's contents, below the title bar.
	 */
	public Container getContent()
	{
		return content;
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		content.setBounds(2, TITLE_HEIGHT + 1, Math.max(0, w - 4), Math.max(0, h - TITLE_HEIGHT - 3));
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		repaint();
	}

	public boolean isModal()
	{
		return modal;
	}

	public LWWindow getLeader()
	{
		return leader;
	}

	public void setLeader(LWWindow leader)
	{
		this.leader = leader;
	}

	public Desktop getDesktop()
	{
		return new Desktop(getParent());
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Activating deactivates the other windows of the desktop and brings this one to the front.
	 */
	public void setActive(boolean active)
	{
		if (active && getParent() != null)
		{
			for (Enumeration e = getDesktop().getWindows(); e.hasMoreElements(); )
				((LWWindow)e.nextElement()).setActive(false);
			getParent().setComponentZOrder(this, 0);
			getParent().repaint();
		}
		this.active = active;
		repaint();
	}

	public boolean isMinimized()
	{
		return minimized;
	}

	/**
	 * A minimized window shows its title bar only.
	 */
	public void setMinimized(boolean minimized)
	{
		if (minimized == this.minimized)
			return;
		if (minimized)
			normalHeight = getHeight();
		this.minimized = minimized;
		content.setVisible(!minimized);
		setSize(getWidth(), minimized ? TITLE_HEIGHT + 2 : normalHeight);
		if (getParent() != null)
			getParent().repaint();
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Asks the owner to close the window: the listeners get a "close" ActionEvent.
	 */
	public void close()
	{
		runOnEDT(new Runnable() {
			public void run() {
				if (actionListener != null)
					actionListener.actionPerformed(new ActionEvent(LWWindow.this, ActionEvent.ACTION_PERFORMED, "close"));
				else
					setVisible(false);
			}
		});
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_PRESSED)
			return;
		if (!active)
			setActive(true);
		if (e.getY() < TITLE_HEIGHT && e.getX() > getWidth() - TITLE_HEIGHT)
			close();
		else if (e.getY() < TITLE_HEIGHT && e.getX() > getWidth() - 2 * TITLE_HEIGHT && !modal)
			setMinimized(!minimized);
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(new Color(0xdddddd));
		g.fillRect(0, 0, w, h);
		g.setColor(active ? new Color(0x335599) : Color.gray);
		g.fillRect(0, 0, w, TITLE_HEIGHT);
		g.setColor(Color.white);
		drawText(g, title, 6, 0, TITLE_HEIGHT);
		drawText(g, "x", w - TITLE_HEIGHT + 6, 0, TITLE_HEIGHT);
		if (!modal)
			drawText(g, "_", w - 2 * TITLE_HEIGHT + 6, 0, TITLE_HEIGHT);
		g.setColor(Color.black);
		g.drawRect(0, 0, w - 1, h - 1);
		super.paint(g);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return modal ? AccessibleRole.DIALOG : AccessibleRole.INTERNAL_FRAME;
	}

	protected AccessibleContext createAccessibleContext()
	{
		return new AccessibleLWComponent() {
			public String getAccessibleName() {
				return title;
			}
		};
	}

	/**
	 * The container the windows live in.
	 */
	public static class Desktop
	{
		private Container container;

		Desktop(Container container)
		{
			this.container = container;
		}

		public Enumeration getWindows()
		{
			Vector windows = new Vector();
			Component[] children = container == null ? new Component[0] : container.getComponents();
			for (int i = 0; i < children.length; i++)
				if (children[i] instanceof LWWindow)
					windows.addElement(children[i]);
			return windows.elements();
		}
	}
}
