/*
 * Stand-in for the Oracle Forms client class oracle.forms.properties.FormAction: the Forms actions a
 * key sequence can be bound to (see KeyBinder), one constant each.
 */
package oracle.forms.properties;

public class FormAction
{
	public static final FormAction FA_NEXT_FIELD = new FormAction("Next Field");
	public static final FormAction FA_PREVIOUS_FIELD = new FormAction("Previous Field");
	public static final FormAction FA_LIST_OF_VALUES = new FormAction("List of Values");
	public static final FormAction FA_COMMIT = new FormAction("Commit");
	public static final FormAction FA_EXIT = new FormAction("Exit");

	private String name;

	private FormAction(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
