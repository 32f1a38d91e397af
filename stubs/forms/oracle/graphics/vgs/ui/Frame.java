/*
 * Stand-in for the Oracle Forms client class oracle.graphics.vgs.ui.Frame: a box of a display list
 * with a title (its label).
 */
package oracle.graphics.vgs.ui;

public class Frame extends Generic
{
	private int x, y, width, height;
	private Label label;

	public Frame(int x, int y, int width, int height, CompoundText[] title)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		label = new Label(title);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public Label getLabel()
	{
		return label;
	}

	public static class Label
	{
		private CompoundText[] lines;

		Label(CompoundText[] lines)
		{
			this.lines = lines;
		}

		public CompoundText[] getTextLines()
		{
			return lines;
		}
	}
}
