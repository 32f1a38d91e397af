/*
 * Stand-in for the Oracle Forms client class oracle.forms.handler.FormCanvas: a canvas, the panel
 * that form items are placed on. The panel also draws the items' prompts. 303 sets how the canvas
 * is used (a Byte); a horizontal tool bar canvas (2) of a window is shown above its other canvases.
 */
package oracle.forms.handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.engine.Runform;

public class FormCanvas extends UICommon
{
	public static final int USAGE = 303;

	FormCanvas(Runform runform, int id, int classId)
	{
		super(runform, id, classId);
		view = component = new CanvasPanel();
	}

	public CanvasPanel getPanel()
	{
		return (CanvasPanel)view;
	}

	protected void onUpdate(int property, Object value)
	{
		super.onUpdate(property, value);
		if (property == USAGE)
		{
			getPanel().usage = ((Byte)value).byteValue();
			if (getPanel().usage == 2 && parent instanceof FormWindow)
				((FormWindow)parent).showToolBar(view);
		}
	}

	public static class CanvasPanel extends LWComponent
	{
		/** How the canvas is used: 1 content; 2 and 3 are tool bars. */
		private byte usage = 1;
		private Vector prompts = new Vector();

		public byte getUsage()
		{
			return usage;
		}

		/**
		 * Text runs left to right.
		 */
		public int getReadingDirection()
		{
			return 0;
		}

		/**
		 * Draws the prompt of an item of the canvas, left of it or above it.
		 */
		public void addPrompt(String text, Component item, boolean above)
		{
			prompts.addElement(new Object[] { text, item, new Boolean(above) });
			repaint();
		}

		public void paint(Graphics g)
		{
			g.setColor(new Color(0xdddddd));
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.black);
			for (int i = 0; i < prompts.size(); i++)
			{
				Object[] prompt = (Object[])prompts.elementAt(i);
				String text = (String)prompt[0];
				Component item = (Component)prompt[1];
				if (!item.isVisible())
					continue;
				if (((Boolean)prompt[2]).booleanValue())
					g.drawString(text, item.getX(), item.getY() - 4);
				else
					drawText(g, text, item.getX() - g.getFontMetrics().stringWidth(text) - 6, item.getY(), item.getHeight());
			}
			super.paint(g);
		}
	}
}
