/*
 * Radio button object that fires a selection event when the runtime reports it checked.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.RadioButtonSelected;

/**
 * NCA object for <CODE>RadioButton</CODE>.
 */
public class NCARadioButton extends NCAFormElement {
    public NCARadioButton(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    protected void onClientUpdate(int property, Object value) {
        switch (property) {
            case 131:  // checked state
                // Only a true state fires an event; unchecking is silent.
                if (((Boolean)value).booleanValue())
                    rack.getEventsHandler().fireEvent(new RadioButtonSelected(this));
                break;
        }
        super.onClientUpdate(property, value);
    }

    public String getUserFriendlyName() {
        // Makes the base name lookup public without changing its result.
        return super.getUserFriendlyName();
    }
}
