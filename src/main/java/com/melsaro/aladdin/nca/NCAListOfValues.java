/*
 * Mirrors a list-of-values dialog: update messages bring button labels, the row count and row
 * values, and client updates turn user choices into LOV events. Row values arrive one per 122
 * message and fill items from currentIndex, which a 451 message sets. When the server picks a row
 * (450), the class requests that single row and hands the reply to serverSelection and the
 * registered callback instead of items. requestAllItems asks for every row and polls until the
 * last slot is filled.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.LOVCanceled;
import com.melsaro.aladdin.ncaevent.LOVFind;
import com.melsaro.aladdin.ncaevent.LOVItemSelected;
import com.melsaro.aladdin.utils.Condition;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Point;

import oracle.forms.engine.Message;

public class NCAListOfValues extends NCAObject {

	/**
	 * Sized by update 446; slots stay null until their 122 value arrives.
	 */
	private String[] items;
	private int currentIndex;
	private boolean isSelectedByServer = false;
	private String serverSelection = null;
	private Runnable selectedItemValueCallback = null;
	private String okButtonLabel = null;
	private String cancelButtonLabel = null;
	private String findButtonLabel = null;
	/**
	 * True once any row value arrives, or at once for a zero-row list.
	 */
	private boolean valuesAssigned = false;

	public NCAListOfValues(Rack rack, int classID, int id) {
		super(rack, classID, id);
	}

	protected void onUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 112 :
				findButtonLabel = (String) extra;
				break;
			case 119 :
				okButtonLabel = (String) extra;
				break;
			case 106 :
				cancelButtonLabel = (String) extra;
				break;
			case 446 :
				int numItems = ((Integer) extra).intValue();
				items = new String[numItems];
				// A zero-row list counts as assigned immediately, since no 122 values are
				// expected.
				valuesAssigned = (numItems == 0);
				break;
			case 122 :
				valuesAssigned = true;
				// A reply to a server selection: the value is visible through getServerSelection
				// only while the callback runs, then cleared. The callback fires once and is
				// dropped.
				if (isSelectedByServer) {
					serverSelection = ((String[]) extra)[0];
					if (selectedItemValueCallback != null) {
						selectedItemValueCallback.run();
						selectedItemValueCallback = null;
					}
					isSelectedByServer = false;
					serverSelection = null;
				} else
					items[currentIndex++] = ((String[]) extra)[0];
				break;
			case 450 :
				isSelectedByServer = true;
				int theIndex = ((Integer) extra).intValue();
				// Request the value of the row selected by the server
				Message message = new Message(getHandler(), 451, new Point(theIndex, 1));
				getHandler().getDispatcher().onMessage(message, 0);
				break;
			case 451 :
				// While a server selection is pending, a 451 leaves currentIndex alone, so list
				// filling resumes where it stopped.
				if (!isSelectedByServer) {
					currentIndex = (((Point) extra).x) - 1;
				}
				break;
			default :
				break;
		}
		super.onUpdate(subCode, extra);
	}

	protected void onClientUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 450 :
				// Client indexes are 1-based; the event gets 0-based, so client 1 becomes 0.
				int theIndex = ((Integer) extra).intValue() - 1; // Offset
																	// +1!
				LOVItemSelected itemEvent = new LOVItemSelected(this, theIndex);
				rack.getEventsHandler().fireEvent(itemEvent);
				break;
			case 105 :
				rack.getEventsHandler().fireEvent(new LOVCanceled(this));
				break;
			case 454 :
				rack.getEventsHandler().fireEvent(new LOVFind(this));
				break;
			default :
				break;
		}
		super.onClientUpdate(subCode, extra);
	}

	public boolean isSelectedByServer() {
		return isSelectedByServer;
	}

	public boolean listValuesAssigned() {
		return valuesAssigned;
	}

	public int getTotalItems() {
		return items.length;
	}

	/**
	 * Asks for rows 1 to totalItems in one message, then waits until items[totalItems - 1] is
	 * non-null. The array is returned whether or not the wait succeeded, and with zero rows no
	 * request is sent.
	 */
	public String[] requestAllItems() {
		final int totalItems = getTotalItems();
		if (totalItems > 0) {
			Message message = new Message(getHandler(), 451, new Point(1, totalItems));
			getHandler().getDispatcher().onMessage(message, 0);
			// Wait for last item to be assigned
			UtilsDepot.getReplayUtils().waitForCondition(new Condition() {

				public boolean isSatisfied() {
					return items[totalItems - 1] != null;
				}

			}, 300, 20);
		}
		return items;
	}

	public String getItemName(int index) {
		return items[index];
	}

	/**
	 * Runs on the next 122 value that arrives while a server selection is pending.
	 */
	public void registerItemValueCallback(Runnable callback) {
		selectedItemValueCallback = callback;
	}

	public String getServerSelection() {
		return serverSelection;
	}

	public String getOkButtonLabel() {
		return okButtonLabel;
	}

	public String getCancelButtonLabel() {
		return cancelButtonLabel;
	}

	public String getFindButtonLabel() {
		return findButtonLabel;
	}

}
