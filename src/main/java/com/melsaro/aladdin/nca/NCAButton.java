/*
 * Fires a ButtonPressed event when the client reports property 325. Every client property, pressed
 * or not, still goes to the superclass afterwards.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.ButtonPressed;

public class NCAButton extends NCAFormElement {

    public NCAButton(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }
    
    //------------------------------------------------------------------
    // Client and other updaters.
    //------------------------------------------------------------------
    protected void onClientUpdate(int property, Object value) {
        switch(property) {
            case 325: // Button pressed.
                rack.getEventsHandler().fireEvent(new ButtonPressed(this));
                break;
        }
        super.onClientUpdate(property,value);
    }
}
