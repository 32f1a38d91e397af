/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.KeyBinder: the binding between Forms
 * actions and key sequences: Tab next field, Shift+Tab previous field, Ctrl+L list of values,
 * Ctrl+S commit, Ctrl+Q exit.
 */
package oracle.forms.engine;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import oracle.forms.properties.FormAction;

public class KeyBinder
{
	private static final int MODIFIERS = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK | InputEvent.META_MASK;

	private static final FormAction[] ACTIONS = { FormAction.FA_NEXT_FIELD, FormAction.FA_PREVIOUS_FIELD,
		FormAction.FA_LIST_OF_VALUES, FormAction.FA_COMMIT, FormAction.FA_EXIT };
	private static final int[] KEYS = { KeyEvent.VK_TAB, KeyEvent.VK_TAB, KeyEvent.VK_L, KeyEvent.VK_S, KeyEvent.VK_Q };
	private static final int[] KEY_MODIFIERS = { 0, InputEvent.SHIFT_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK };

	private static Container source = new Container();

	/**
	 * The action bound to the key press, or null.
	 */
	public static FormAction getFormAction(KeyEvent e)
	{
		for (int i = 0; i < ACTIONS.length; i++)
			if (e.getKeyCode() == KEYS[i] && (e.getModifiers() & MODIFIERS) == KEY_MODIFIERS[i])
				return ACTIONS[i];
		return null;
	}

	/**
	 * A key press of the sequence bound to the action, or null when it has none.
	 */
	public static KeyEvent getKeySequence(FormAction action)
	{
		for (int i = 0; i < ACTIONS.length; i++)
			if (ACTIONS[i] == action)
				return new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, KEY_MODIFIERS[i], KEYS[i], KeyEvent.CHAR_UNDEFINED);
		return null;
	}
}
