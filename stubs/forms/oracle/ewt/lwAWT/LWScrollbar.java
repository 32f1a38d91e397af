/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.LWScrollbar: a lightweight
 * scrollbar. A press before or after the thumb moves the value by a block and tells the
 * AdjustmentListeners. A TRACK adjustment is a drag of the thumb; the next press ends it where it
 * is.
 */
package oracle.ewt.lwAWT;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleRole;

public class LWScrollbar extends LWComponent implements Adjustable
{
	private int orientation;
	private int value, minimum, maximum = 100, visibleAmount = 10;
	private int unitIncrement = 1, blockIncrement = 10;
	private boolean valueIsAdjusting;
	private AdjustmentListener adjustmentListener;

	public LWScrollbar(int orientation)
	{
		this.orientation = orientation;
	}

	public int getOrientation() { return orientation; }
	public int getMinimum() { return minimum; }
	public void setMinimum(int min) { minimum = min; repaint(); }
	public int getMaximum() { return maximum; }
	public void setMaximum(int max) { maximum = max; repaint(); }
	public int getUnitIncrement() { return unitIncrement; }
	public void setUnitIncrement(int u) { unitIncrement = u; }
	public int getBlockIncrement() { return blockIncrement; }
	public void setBlockIncrement(int b) { blockIncrement = b; }
	public int getVisibleAmount() { return visibleAmount; }
	public void setVisibleAmount(int v) { visibleAmount = v; repaint(); }
	public int getValue() { return value; }
	public boolean getValueIsAdjusting() { return valueIsAdjusting; }
	public void setValueIsAdjusting(boolean b) { valueIsAdjusting = b; }

	/**
	 * Sets the value, kept within minimum and maximum - visible amount, without telling the
	 * listeners.
	 */
	public void setValue(int v)
	{
		value = Math.max(minimum, Math.min(v, maximum - visibleAmount));
		repaint();
	}

	public void addAdjustmentListener(AdjustmentListener l)
	{
		adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
	}

	public void removeAdjustmentListener(AdjustmentListener l)
	{
		adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
	}

	/**
	 * Delivers the adjustment to the listeners.
	 */
	public void _mic_public_processAdjustmentEvent(AdjustmentEvent e)
	{
		valueIsAdjusting = e.getAdjustmentType() == AdjustmentEvent.TRACK;
		if (adjustmentListener != null)
			adjustmentListener.adjustmentValueChanged(e);
	}

	private int thumbStart(int length)
	{
		int range = Math.max(1, maximum - minimum);
		return (value - minimum) * length / range;
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !isEnabled())
			return;
		if (valueIsAdjusting)
		{
			valueIsAdjusting = false;
			return;
		}
		int pos = orientation == VERTICAL ? e.getY() : e.getX();
		int length = orientation == VERTICAL ? getHeight() : getWidth();
		boolean before = pos < thumbStart(length);
		setValue(value + (before ? -blockIncrement : blockIncrement));
		_mic_public_processAdjustmentEvent(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
			before ? AdjustmentEvent.BLOCK_DECREMENT : AdjustmentEvent.BLOCK_INCREMENT, value));
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		int length = orientation == VERTICAL ? h : w;
		int range = Math.max(1, maximum - minimum);
		int start = thumbStart(length), size = Math.max(8, visibleAmount * length / range);
		g.setColor(new Color(0xeeeeee));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0xbbbbbb));
		if (orientation == VERTICAL)
			g.fillRect(1, start, w - 2, size);
		else
			g.fillRect(start, 1, size, h - 2);
	}

	protected AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.SCROLL_BAR;
	}
}
