/*
 * Stand-in for the Oracle Forms client class oracle.ewt.lwAWT.lwText.LWCommonText: editable text
 * typed at its end. The TextListeners hear of a change only when it is delivered, i.e. when
 * _mic_public_deliverTextChangedIfNecessary finds the text changed since the last delivery.
 */
package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class LWCommonText extends LWTextComponent
{
	private String delivered = "";
	private TextListener textListener;

	public void addTextListener(TextListener l)
	{
		textListener = AWTEventMulticaster.add(textListener, l);
	}

	public void removeTextListener(TextListener l)
	{
		textListener = AWTEventMulticaster.remove(textListener, l);
	}

	/**
	 * Tells the TextListeners when the text differs from the one last delivered. The rectangle
	 * (the area to repaint) may be null.
	 */
	public void _mic_public_deliverTextChangedIfNecessary(Rectangle r)
	{
		if (getText().equals(delivered))
			return;
		delivered = getText();
		if (textListener != null)
			textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
	}

	/**
	 * Whether Enter adds a new line.
	 */
	protected boolean isMultiLine()
	{
		return false;
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.isConsumed() || !isEditable() || !isEnabled())
			return;
		String text = getText();
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_BACK_SPACE && text.length() > 0)
			setText(text.substring(0, text.length() - 1));
		else if (e.getID() == KeyEvent.KEY_TYPED)
		{
			char c = e.getKeyChar();
			if (c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127 || c == '\n' && isMultiLine())
				setText(text + c);
		}
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(isEditable() && isEnabled() ? Color.white : new Color(0xeeeeee));
		g.fillRect(0, 0, w, h);
		g.setColor(isFocusOwner() ? Color.black : Color.gray);
		g.drawRect(0, 0, w - 1, h - 1);
		g.setColor(isEnabled() ? Color.black : Color.gray);
		g.clipRect(1, 1, w - 2, h - 2);
		String[] lines = getText().split("\n", -1);
		int lineHeight = g.getFontMetrics().getHeight();
		int rowHeight = isMultiLine() ? lineHeight : h;
		for (int i = 0; i < lines.length; i++)
			drawText(g, lines[i], 4, (isMultiLine() ? 2 : 0) + i * lineHeight, rowHeight);
		if (isFocusOwner())
		{
			String last = lines[lines.length - 1];
			int x = 4 + g.getFontMetrics().stringWidth(last);
			int y = isMultiLine() ? 3 + (lines.length - 1) * lineHeight : (h - lineHeight) / 2 + 1;
			g.drawLine(x, y, x, y + lineHeight - 2);
		}
	}
}
