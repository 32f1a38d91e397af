/*
 * Adapts an NCA alert dialog to the recorder and to property queries. processEvent turns an
 * AlertDismissed event into an Approve, Decline or Cancel operation, records it, and consumes the
 * event; it passes all other events to the superclass. The property getters read the anchor, cast
 * to NCAAlertDialog, for the alert's type, message and button count.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAAlertDialog;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.AlertDismissed;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;

/**
 The TestObject mapped to (NCA***) OAlertDialog.
 */
public class AlertDialog extends Notification {

    /** The MicClass to which this TestObject maps to. */
    public final static String MIC_CLASS = "OracleNotification";

    /** Constructor. */
    AlertDialog(NCAObject anchor) {
        super(anchor);
        classDescription = "alert dialog";
    }

    //=====================================================================
    /** Receive NCAEvents, the AlertDismissed one carrying the interesting information. */
    public void processEvent(NCAEvent event) {
        if(event instanceof AlertDismissed) {
            AlertDismissed e = (AlertDismissed) event;
            Operation op;

            // Choice 0 becomes Approve, 1 Decline and 2 Cancel; any other value throws
            // SoftwareException before anything is recorded or consumed.
            switch(e.getChoice()) {
                case 0:
                    op = new Operation(this, "Approve");
                    break;
                case 1:
                    op = new Operation(this, "Decline");
                    break;
                case 2:
                    op = new Operation(this, "Cancel");
                    break;
                default:
                    throw new SoftwareException("Unexpected alert choice (" + e.getChoice() + ")");
            }

            op.cancelActiveScreen();

            rack.getRecorder().recordOperation(op);    // always record
            event.consume();

        } else
            super.processEvent(event);
    }

    public String getPropertyType() {
        NCAAlertDialog ncaAlert = (NCAAlertDialog)anchor;

        // An alert with two or more buttons is a Decision whatever its icon; for example, one
        // button with icon "Caution" gives Warning.
        if (ncaAlert.getButtonNumber() > 1)    // button number is more informative than icon
            return "Decision";

        String iconName = ncaAlert.getIconName();

        // Icon names match case-insensitively.
        if (iconName.equalsIgnoreCase("stop"))
            return "Error";

        if (iconName.equalsIgnoreCase("caution"))
            return "Warning";

        if (iconName.equalsIgnoreCase("note"))
            return "Info";

        // An unrecognised icon is logged and its raw name returned as the type.
        Logging.warn("Couldn't find a property id to return for icon " + iconName);

        return iconName;

    }

    public String getPropertyMessage() {
        return ((NCAAlertDialog)anchor).getMessageText();
    }

    // for internal use only
    protected int getDialogChoices() {
        // This is the same button count that getPropertyType tests.
        return ((NCAAlertDialog)anchor).getButtonNumber();
    }

}
