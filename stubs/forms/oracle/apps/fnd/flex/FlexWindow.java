/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.flex.FlexWindow: the dialog of a
 * flexfield, a grid of segments (rows) with prompts, each with value and description fields. The
 * stand-in's server opens none.
 */
package oracle.apps.fnd.flex;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class FlexWindow extends LWWindow
{
	private String[] prompts;
	private FlexTextField[][] fields;
	private int focusRow, focusColumn;
	private Logic logic = new Logic();

	/**
	 * A window of one row per prompt and the given number of columns.
	 */
	public FlexWindow(String title, String[] prompts, int columns)
	{
		super(title, true);
		this.prompts = prompts;
		fields = new FlexTextField[prompts.length][columns];
		for (int r = 0; r < prompts.length; r++)
			for (int c = 0; c < columns; c++)
			{
				fields[r][c] = new FlexTextField();
				getContent().add(fields[r][c]);
			}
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

	public void gotoField(int row, int column)
	{
		focusRow = row;
		focusColumn = column;
		fields[row][column].requestFocus();
	}

	public void _mic_public_navigateForward()
	{
		if (focusColumn + 1 < getColumnCount())
			gotoField(focusRow, focusColumn + 1);
		else if (focusRow + 1 < getRowCount())
			gotoField(focusRow + 1, 0);
	}

	public Segment _mic_public_segmentFieldAt(int row, int column)
	{
		return new Segment(fields[row][column]);
	}

	public void _mic_public_pressedOk()
	{
		close();
	}

	public Logic getLogic()
	{
		return logic;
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
	 * The buttons of the window. Help and the combinations (Find) have nothing to show in the
	 * stand-in.
	 */
	public class Logic
	{
		public void pressedCancel()
		{
			close();
		}

		public void pressedClear()
		{
			for (int r = 0; r < fields.length; r++)
				for (int c = 0; c < fields[r].length; c++)
					fields[r][c].setText("");
		}

		public void pressedHelp()
		{
		}

		public void pressedFind()
		{
		}

		public void listValues(int row, int column)
		{
			gotoField(row, column);
		}
	}
}
