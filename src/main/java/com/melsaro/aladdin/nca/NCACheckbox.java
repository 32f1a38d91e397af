/*
 * Reports checkbox toggles made on the client. Property 131 carries the new checked state, which
 * becomes a CheckboxStateChanged event, and every property then goes to the superclass.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.CheckboxStateChanged;

public class NCACheckbox extends NCAFormElement {

    public NCACheckbox(Rack rack, int classID, int id) {
        super(rack, classID ,id);
    }
    
    //------------------------------------------------------------------
    // Client and other updaters.
    //------------------------------------------------------------------
    protected void onClientUpdate(int property, Object value) {
        switch(property) {
            case 131: // Checked state changed.
                // The value must be a Boolean, or the cast throws.
                final boolean checked = ((Boolean)value).booleanValue();
                rack.getEventsHandler().fireEvent(new CheckboxStateChanged(this,checked));
                break; 
        }
        super.onClientUpdate(property,value);
    }
}
