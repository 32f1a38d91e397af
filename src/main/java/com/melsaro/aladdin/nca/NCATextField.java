/*
 * Text field object that turns the runtime's client notifications into events: value entry, focus,
 * keys, mouse and list-of-values requests. It also reports softkeys bound to the list-of-values
 * action as list-of-values requests.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.FocusChanged;
import com.melsaro.aladdin.ncaevent.KeyPressed;
import com.melsaro.aladdin.ncaevent.LOVRequested;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.NCAMouseEvent;
import com.melsaro.aladdin.ncaevent.ValueEntered;
import com.melsaro.aladdin.utils.SoftkeyUtils;

import java.awt.Point;

import oracle.forms.engine.Message;
import oracle.forms.properties.FormAction;

/**
 * NCA object for <CODE>TextField</CODE>.
 */
public class NCATextField extends NCAFormElement {
    
    public NCATextField(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

     /**
      * Replaces the derived type name "TextField" so toString shows "Field".
      */
     protected String getTypeName() {
        return "Field";
    }
    
    protected void onClientUpdate(int property, Object value) {
        switch (property) {
            case 131:  // value entered
                rack.getEventsHandler().fireEvent(new ValueEntered(this, (String)value));
                break;
            case 174:  // focus changed
                Boolean gained = (Boolean)value;
                rack.getEventsHandler().fireEvent(new FocusChanged(this, gained));
                break;
            case 175:  // key pressed
                // The point's x and y are passed on as the key event's two arguments.
                Point keyCodeModifiers = (Point)value;
                rack.getEventsHandler().fireEvent(new KeyPressed(this, keyCodeModifiers.x, keyCodeModifiers.y));
                break;
            case 180:  // mouse event
                // The nested message is scanned for property 186, the multi-click type, and 185,
                // the click point; whichever is absent stays 0 or null in the fired event.
                Message msg = (Message)value;
                Point clickCoord = null;
                byte multiClickType = 0;
                for (int i = 0; i < msg.size(); i++){
                    if(msg.getPropertyAt(i) == 186)
                      multiClickType = ((Byte) msg.getValueAt(i)).byteValue();
                    else if(msg.getPropertyAt(i) == 185)
                      clickCoord = (Point)msg.getValueAt(i);
                }
                rack.getEventsHandler().fireEvent(
                       new NCAMouseEvent(this, clickCoord, multiClickType));
                break;
            case 325:  // list of values requested
                rack.getEventsHandler().fireEvent(new LOVRequested(this));
                break;
        }
        // Base handling runs for every property too, so menu selections and softkeys still reach
        // NCAObject.
        super.onClientUpdate(property, value);
    }

    protected NCAEvent createSoftkeyEvent(int x, int y) {
        // A softkey whose codes map to the list-of-values action becomes an LOVRequested event,
        // the same event property 325 fires; other softkeys fall back to SoftKeyPressed.
        if(FormAction.FA_LIST_OF_VALUES ==
            SoftkeyUtils.getSoftkeyAction(x, y))
           return new LOVRequested(this);

        return super.createSoftkeyEvent(x, y);
    }

}
