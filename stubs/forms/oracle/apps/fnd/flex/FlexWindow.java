/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.flex.FlexWindow: the dialog of a
 * flexfield, a grid of segments (rows) with prompts, each with a value field and, in the last column,
 * a description field, and the OK, Cancel, Clear, Help and Combinations buttons.
 *
 * It tells the server through its messenger: 82 (row, column) when the focus moves to another
 * field; 81 (row, column, text) when a changed field is left; OK sends 91 (row, column, text) when
 * the field it leaves was changed, else 88; Cancel 87, Clear 86 (after clearing the fields),
 * Combinations 89, Help 90, and a segment's list of values 85 (row, column). Tab moves to the next
 * value field.
 */
package oracle.apps.fnd.flex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.apps.fnd.formsClient.FlexWindowMessenger;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class FlexWindow extends LWWindow
{
	private static final int PROMPT_WIDTH = 110, ROW_HEIGHT = 28;

	private FlexWindowMessenger messenger;
	private String[] prompts;
	private FlexTextField[][] fields;
	/** The text of each field as the server last knew it. */
	private String[][] delivered;
	private int focusRow = -1, focusColumn = -1;
	private Logic logic = new Logic();

	/**
	 * A window of one row per prompt and the given number of columns; the last column holds the
	 * descriptions.
	 */
	public FlexWindow(FlexWindowMessenger messenger, String title, String[] prompts, int columns)
	{
		super(title, true);
		this.messenger = messenger;
		this.prompts = prompts;
		fields = new FlexTextField[prompts.length][columns];
		delivered = new String[prompts.length][columns];
		int width = (400 - PROMPT_WIDTH) / columns;
		for (int r = 0; r < prompts.length; r++)
			for (int c = 0; c < columns; c++)
			{
				final int row = r, column = c;
				FlexTextField field = fields[r][c] = new FlexTextField();
				delivered[r][c] = "";
				field.setBounds(PROMPT_WIDTH + c * width, 8 + r * ROW_HEIGHT, width - 6, 22);
				field.setEditable(c < columns - 1);
				field.setFocusable(c < columns - 1);
				field.setFocusTraversalKeysEnabled(false);
				field.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent e) {
						moveTo(row, column);
					}
				});
				field.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_TAB)
						{
							e.consume();
							_mic_public_navigateForward();
						}
					}
				});
				getContent().add(field);
			}
		String[] labels = { "OK", "Cancel", "Clear", "Help", "Combinations" };
		for (int i = 0; i < labels.length; i++)
		{
			final int button = i;
			PushButton b = new PushButton(labels[i]);
			b.setDefault(i == 0);
			b.setBounds(8 + i * 80, 14 + prompts.length * ROW_HEIGHT, 74, 26);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (button == 0)
						_mic_public_pressedOk();
					else if (button == 1)
						logic.pressedCancel();
					else if (button == 2)
						logic.pressedClear();
					else if (button == 3)
						logic.pressedHelp();
					else
						logic.pressedFind();
				}
			});
			getContent().add(b);
		}
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logic.pressedCancel();
			}
		});
	}

	public int getRowCount()
	{
		return fields.length;
	}

	public int getColumnCount()
	{
		return fields.length == 0 ? 0 : fields[0].length;
	}

	public String getSegmentPromptText(int row)
	{
		return prompts[row];
	}

	public Object getFieldValue(int row, int column)
	{
		return fields[row][column].getText();
	}

	public Object getFieldDescr(int row, int column)
	{
		return fields[row][fields[row].length - 1].getText();
	}

	/**
	 * Shows the server's texts in one column; they count as delivered.
	 */
	public void setColumn(int column, String[] texts)
	{
		for (int r = 0; r < fields.length && r < texts.length; r++)
		{
			fields[r][column].setText(texts[r]);
			delivered[r][column] = texts[r];
		}
	}

	public void gotoField(int row, int column)
	{
		moveTo(row, column);
		fields[row][column].requestFocus();
	}

	/**
	 * Leaves the focused field (validating it) for another one and tells the server.
	 */
	private void moveTo(int row, int column)
	{
		if (row == focusRow && column == focusColumn)
			return;
		validate(81);
		focusRow = row;
		focusColumn = column;
		send(82, new Object[] { new Integer(row), new Integer(column) });
	}

	/**
	 * Sends the focused field's text with the message id when it changed since the server last
	 * knew it; returns whether it was sent.
	 */
	private boolean validate(int messageId)
	{
		if (focusRow < 0 || fields[focusRow][focusColumn].getText().equals(delivered[focusRow][focusColumn]))
			return false;
		delivered[focusRow][focusColumn] = fields[focusRow][focusColumn].getText();
		send(messageId, new Object[] { new Integer(focusRow), new Integer(focusColumn), delivered[focusRow][focusColumn] });
		return true;
	}

	private void send(int messageId, Object[] values)
	{
		messenger.sendMessage(messageId, values);
	}

	/**
	 * Goes to the next value field; from the last one it validates it and stays.
	 */
	public void _mic_public_navigateForward()
	{
		for (int i = focusRow * getColumnCount() + focusColumn + 1; i < getRowCount() * getColumnCount(); i++)
			if (fields[i / getColumnCount()][i % getColumnCount()].isEditable())
			{
				gotoField(i / getColumnCount(), i % getColumnCount());
				return;
			}
		validate(81);
	}

	public Segment _mic_public_segmentFieldAt(int row, int column)
	{
		return new Segment(fields[row][column]);
	}

	public void _mic_public_pressedOk()
	{
		if (!validate(91))
			send(88, new Object[0]);
	}

	public Logic getLogic()
	{
		return logic;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(Color.black);
		for (int r = 0; r < prompts.length; r++)
			drawText(g, prompts[r], 10, TITLE_HEIGHT + 9 + r * ROW_HEIGHT, 22);
	}

	public static class Segment
	{
		private FlexTextField field;

		Segment(FlexTextField field)
		{
			this.field = field;
		}

		public FlexTextField _mic_public_getField()
		{
			return field;
		}
	}

	/**
	 * The buttons of the window, each telling the server.
	 */
	public class Logic
	{
		public void pressedCancel()
		{
			send(87, new Object[0]);
		}

		public void pressedClear()
		{
			for (int r = 0; r < fields.length; r++)
				for (int c = 0; c < fields[r].length; c++)
				{
					fields[r][c].setText("");
					delivered[r][c] = "";
				}
			send(86, new Object[0]);
		}

		public void pressedHelp()
		{
			send(90, new Object[0]);
		}

		public void pressedFind()
		{
			send(89, new Object[0]);
		}

		public void listValues(int row, int column)
		{
			gotoField(row, column);
			send(85, new Object[] { new Integer(row), new Integer(column) });
		}
	}
}
