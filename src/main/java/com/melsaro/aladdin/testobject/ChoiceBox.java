/*
 * Records the closing of a choice box as one operation, chosen from the label and index of the
 * pressed button. It also reports the box's type, message text and a code for its choice count as
 * properties, and passes other events to Notification.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAChoiceBox;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.ChoiceBoxClosed;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;

public class ChoiceBox extends Notification {
    
    ChoiceBox(NCAObject anchor) {
        super(anchor);
        classDescription = "choice box";
    }

    public void processEvent(NCAEvent ncaEvent) {
        if (ncaEvent instanceof ChoiceBoxClosed) {
            ChoiceBoxClosed choiceClosedEvent = (ChoiceBoxClosed)ncaEvent;
            
            NCAChoiceBox ncaChoiceBox = (NCAChoiceBox)ncaEvent.getNCASource();
            
            String value = 
                ncaChoiceBox.getButtonLabel(choiceClosedEvent.getChoice());
            
            Operation pendingOperation;
            
            // Labels are compared ignoring case, and before the cancel index is checked, so a
            // cancel button labelled OK or No still records Approve or Decline. Only labels that
            // match none of these fall through to Cancel, or to Choose with the label as its
            // value.
            if (value.equalsIgnoreCase("Yes") || value.equalsIgnoreCase("OK")) {
                pendingOperation = new Operation(this, "Approve");
            }
            else if (value.equalsIgnoreCase("No")) {
                pendingOperation = new Operation(this, "Decline");
            }
            else if (choiceClosedEvent.getChoice() == ncaChoiceBox.getCancelChoice()){
                pendingOperation = new Operation(this, "Cancel");
            }
            else {
                pendingOperation = new Operation(this, "Choose", value);
            }
            pendingOperation.cancelActiveScreen();
            rack.getRecorder().recordOperation(pendingOperation);
            ncaEvent.consume();
        }
        else {
            super.processEvent(ncaEvent);
        }
    }
    /**
     * Only a box with one button is Error or Info, told apart by a dialog title equal to "Error"
     * in any case; two or more buttons make it a Decision.
     */
    public String getPropertyType() {
        NCAChoiceBox ncaChoiceBox = (NCAChoiceBox)anchor;
        if (ncaChoiceBox.getNumberOfChoices() == 1) {
            if (ncaChoiceBox.getDialogTitle().equalsIgnoreCase("Error")) {
                return "Error";
            }
            return "Info";
        }
        return "Decision";
    }
    public String getPropertyMessage() {
        NCAChoiceBox ncaChoiceBox = (NCAChoiceBox)anchor;
        return ncaChoiceBox.getMessageText();
    }
    /**
     * Maps the button count to a code: 3 gives 7, 2 with a cancel choice gives 5, 2 without one
     * gives 3, and any other count, 1 or 0 included, gives 1. A cancel choice of -1 means there is
     * none.
     */
    protected int getDialogChoices() {
        NCAChoiceBox ncaChoiceBox = (NCAChoiceBox)anchor;
        int numberOfChoices = ncaChoiceBox.getNumberOfChoices();
        if (numberOfChoices == 3) {
            return 7;
        }
        if ( (numberOfChoices == 2) && (ncaChoiceBox.getCancelChoice() != -1) ) {
            return 5;
        }
        if (numberOfChoices == 2) {
            return 3;
        }
        return 1;
    }
}
