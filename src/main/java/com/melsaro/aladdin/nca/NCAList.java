/*
 * Form element for a list item: client updates 131 and 341 become ListItemSelected and
 * ListItemActivated events carrying the client's index unchanged, and the getters read the live
 * VTList view behind the handler.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.ListItemActivated;
import com.melsaro.aladdin.ncaevent.ListItemSelected;

import oracle.forms.handler.UICommon;
import oracle.forms.ui.VTList;

public class NCAList extends NCAFormElement {

	public NCAList(Rack rack, int classID, int id) {
		super(rack, classID, id);
	}

	protected void onClientUpdate(int subCode, Object extra) {
		switch (subCode) {
			case 131 :
				int theIndex = ((Integer) extra).intValue();
				rack.getEventsHandler().fireEvent(new ListItemSelected(this, theIndex));
				break;
			case 341 :
				int activatedIndex = ((Integer) extra).intValue();
				rack.getEventsHandler().fireEvent(new ListItemActivated(this, activatedIndex));
				break;
			default :
				break;
		}
		super.onClientUpdate(subCode, extra);
	}

	/**
	 * The index is passed straight to VTList.getItem with no offset applied.
	 */
	public String getItemName(int theIndex) {
		return ((VTList) ((UICommon) getHandler()).getView()).getItem(theIndex);
	}

	public String getSelectedItem() {
		return ((VTList) ((UICommon) getHandler()).getView()).getSelectedItem();
	}

	public int getSelectedIndex() {
		return ((VTList) ((UICommon) getHandler()).getView()).getSelectedIndex();
	}

}
