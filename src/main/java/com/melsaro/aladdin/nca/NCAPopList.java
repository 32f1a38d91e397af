/*
 * Pop list object that turns the runtime's item-chosen notification into a selection event and
 * reads item texts from its LWChoice component.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.PopListItemSelected;

import oracle.ewt.lwAWT.LWChoice;

/**
 * NCA object for <CODE>PopList</CODE>.
 */
public class NCAPopList extends NCAFormElement {
    public NCAPopList(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    protected void onClientUpdate(int property, Object value) {
        switch (property) {
            // The value is the chosen item's index, the same index getItemName accepts.
            case 131:  // item chosen
                int choiceID = ((Integer)value).intValue();
                rack.getEventsHandler().fireEvent(new PopListItemSelected(this, choiceID));
                break;
        }
        // Runs for every property, so base menu and softkey handling still applies.
        super.onClientUpdate(property, value);
    }

    public String getItemName(int choiceID) {
        return ((LWChoice)getComponent()).getItem(choiceID);
    }

    public String getSelectedItem() {
        return ((LWChoice)getComponent()).getSelectedItem();
    }

    public int getSelectedIndex() {
        return ((LWChoice)getComponent()).getSelectedIndex();
    }
}
