/*
 * Keeps the state of an alert dialog as the server sets it (message text, icon and button count)
 * and reports the user's dismissal. A client update with property 476 becomes an AlertDismissed
 * event on the rack's events handler. Both update methods hand every property on to the superclass
 * after handling it.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.UnexpectedException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.ncaevent.AlertDismissed;

public class NCAAlertDialog extends NCAObject {
    private final String[] iconNames = {"stop", "caution", "note"};
    /**
     * Stays "stop" until a valid property 294 update arrives.
     */
    private String iconName            = iconNames[0];
    private String messageText        = null;
    /**
     * A value of -1 means no button-count update has arrived yet.
     */
    private int    buttonsNumber      = -1;
    
    // -----------------------------------------------------------------
    public NCAAlertDialog(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    //------------------------------------------------------------------
    // Client and other updaters.
    //------------------------------------------------------------------
    protected void onClientUpdate(int property, Object value) { 
        switch(property) {
            case 476: // Clicked to dismiss the dialog.
                int method = getDismissMethod(value);
                rack.getEventsHandler().fireEvent(new AlertDismissed(this, method));
                break;
            default:
        }
        // Reached for every property, including 476, so the superclass sees the dismissal too. It
        // is skipped only when getDismissMethod throws.
        super.onClientUpdate(property,value);
    }

    /**
     * This method captures the change to the attribute (property) of the
     * dialog: message text, icon and number of buttons.
     */
    protected void onUpdate(int property, Object value) {
        switch(property) {
            case 172: // Message text.
                messageText = (String)value;
                break;
            case 294: // Icon type, 1-based.
                final int type = ((Byte)value).intValue();
                // The icon type is 1-based, so type 2 maps to index 1, which is "caution". Types 0
                // or 4 are logged as a warning and the previous icon is kept.
                if(type>=1 && type<=iconNames.length) {
                    iconName = iconNames[type-1];
                    break;
                }
                Logging.warn("Unexpected icon type ("+type+") for NCAAlertDialog");
                break;
            case 295: // Number of buttons.
                buttonsNumber = ((Byte)value).intValue();
                break;
            default:
        }
        super.onUpdate(property,value);
    }

    public String getIconName() {
        return iconName;
    }

    public String getMessageText() {
        return messageText;
    }

    // Maps the dismissing button (1, 2 or 4) to the dismiss method 0, 1 or 2.
    private static int getDismissMethod(Object value) {
        int method;
        // The value must be a Byte. Any value other than 1, 2 or 4 throws UnexpectedException, so
        // no event is fired.
        switch((Byte)value) {
            case 1: method = AlertDismissed.YES; break;
            case 2: method = AlertDismissed.NO; break;
            case 4: method = AlertDismissed.CANCEL; break;
            default:
                throw new UnexpectedException("Unexpected ALERT_DISMISS event ("+value+")");
        }
        return method;
    }

    public int getButtonNumber() {
        return buttonsNumber;
    }
}
