/*
 * Turns list-of-values events into recorded operations and replays them by driving the dialog's
 * own list and buttons. processEvent consumes the three LOV events and passes every other event to
 * Dialog. Each operation recorded here is marked to cancel the active screen before it goes to the
 * rack's recorder. Replay selects in the first list found under the dialog's GUI component, then
 * clicks a button whose label comes from the NCAListOfValues anchor; a missing list or button
 * fails as IllegalOperationException.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAListOfValues;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.LOVCanceled;
import com.melsaro.aladdin.ncaevent.LOVFind;
import com.melsaro.aladdin.ncaevent.LOVItemSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.ListSupport;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWDataSourceList;

/**
 * The list of values dialog. A choice is recorded as Select with the item's text, and the
 * dialog's Cancel and Find buttons as Cancel and Find.
 */
public class ListOfValues extends Dialog
{
	public static final String MIC_CLASS = "OracleListOfValues";

	public static final String SELECT = "Select", CANCEL = "Cancel", FIND = "Find";

	ListOfValues(NCAObject anchor)
	{
		super(anchor);
		classDescription = "list of values";
	}

	public void processEvent(NCAEvent event)
	{
		// The cast assumes every event handled here has an NCAListOfValues source.
		final NCAListOfValues lov = (NCAListOfValues)event.getNCASource();
		if (event instanceof LOVItemSelected)
		{
			int index = ((LOVItemSelected)event).getSelectedIndex();
			String item = null;
			// The text is read only when the values are assigned and the index is in 0..total-1;
			// with 3 items, index 3 fails the bound and falls to the callback.
			if (lov.listValuesAssigned() && index >= 0 && index < lov.getTotalItems())
				item = lov.getItemName(index);
			if (item != null)
				record(new Operation(this, SELECT, item));
			else
			{
				// The rows are not loaded: the server's reply delivers the chosen value, readable
				// only inside the callback.
				lov.registerItemValueCallback(new Runnable() {
					public void run() {
						// The server's selection is read when the callback runs, not when the
						// event arrives.
						record(new Operation(ListOfValues.this, SELECT, lov.getServerSelection()));
					}
				});
			}
			// Consumed in both branches, whether the operation is recorded now or later by the
			// callback.
			event.consume();
		}
		else if (event instanceof LOVCanceled)
		{
			record(new Operation(this, CANCEL));
			event.consume();
		}
		else if (event instanceof LOVFind)
		{
			record(new Operation(this, FIND));
			event.consume();
		}
		else
			super.processEvent(event);
	}

	private void record(Operation op)
	{
		op.cancelActiveScreen();
		rack.getRecorder().recordOperation(op);
	}

	public void replaySelect(String item) throws ReplayException
	{
		// The item is selected in the list first, then the OK button confirms it.
		new ListSupport(getList()).select(item);
		pressButton(((NCAListOfValues)anchor).getOkButtonLabel());
	}

	/**
	 * @param index 1-based
	 */
	public void replaySelect(int index) throws ReplayException
	{
		new ListSupport(getList()).select(index);
		pressButton(((NCAListOfValues)anchor).getOkButtonLabel());
	}

	public void replayCancel() throws ReplayException
	{
		pressButton(((NCAListOfValues)anchor).getCancelButtonLabel());
	}

	private void pressButton(String label) throws ReplayException
	{
		// The button is found by its label through the GUI component's accessible context; the
		// cast assumes that component is Accessible.
		PushButton button = UtilsDepot.getGUIUtils().getPushButtonByLabel(
				((Accessible)getGuiComponent()).getAccessibleContext(), label);
		if (button == null)
			throw new ReplayException.IllegalOperationException("No \"" + label + "\" button in " + this);
		new PushButtonSupport(button).click();
	}

	private LWDataSourceList getList() throws ReplayException
	{
		LWDataSourceList list = findList(getGuiComponent());
		if (list == null)
			throw new ReplayException.IllegalOperationException("No list in " + this);
		return list;
	}

	/**
	 * Depth-first search for the first list under the component.
	 */
	private static LWDataSourceList findList(Component c)
	{
		// The component itself is checked before its children, so a list at the top is returned at
		// once.
		if (c instanceof LWDataSourceList)
			return (LWDataSourceList)c;
		if (c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				LWDataSourceList list = findList(children[i]);
				if (list != null)
					return list;
			}
		}
		return null;
	}
}
