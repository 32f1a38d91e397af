/*
 * Captures the content of a choice box from the server's create message and reports the user's
 * choice from the client's close message. Until the create message arrives, the string getters
 * return null and the int getters return zero. Only a client message with code 20002 fires a
 * ChoiceBoxClosed event carrying the chosen value. Client messages are not forwarded to the
 * superclass.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.ncaevent.ChoiceBoxClosed;

import java.awt.Component;

import oracle.apps.fnd.formsClient.ChoiceBoxMessenger;
import oracle.forms.engine.Message;

public class NCAChoiceBox extends NCAObject {
    private String   dialogTitle;
    private String   iconName;
    private String   messageText;
    private int      nChoices;
    private int      defaultChoice;
    private int      cancelChoice;
    private String[] buttonLabels;

    // -----------------------------------------------------------------
    public NCAChoiceBox(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }
    
    /**
     * Returns the messenger's choice box when the handler is a ChoiceBoxMessenger, and otherwise
     * whatever the superclass gives.
     */
    public Component getComponent() {
        return ( getHandler() instanceof ChoiceBoxMessenger )
                ? ( (ChoiceBoxMessenger) getHandler() ).getChoiceBox() : 
                  super.getComponent();
    }
    /**
     * The title serves as the logical name, so it is null before the create message.
     */
    public String getLogicalName() {
        return dialogTitle;
    }
    public String getDialogTitle() {
        return dialogTitle;
    }
    public String getIconName() {
        return iconName;
    }
    public String getMessageText() {
        return messageText;
    }
    public int getNumberOfChoices() {
        return nChoices;
    }
    public int getDefaultChoice() {
        return defaultChoice;
    }
    public int getCancelChoice() {
        return cancelChoice;
    }
    /**
     * Throws NullPointerException before the create message, and ArrayIndexOutOfBoundsException
     * for an index outside the label array.
     */
    public String getButtonLabel(int i) {
        return buttonLabels[i];
    }
    public void onUpdate(Message update) {
    	// Wait for create message
    	int i=0;
    	// Slot 0 holds the message kind. The post-increments then read fixed positions: title 1,
    	// icon 2, text 3, count 4, default 5, cancel 6, labels 7. Other message kinds leave the
    	// fields unchanged.
    	if (((Integer)update.getValueAt(i++)).intValue() == ChoiceBoxMessenger.CHOICEBOX_MSG_CREATE) {
    		dialogTitle = (String)    update.getValueAt(i++);
    		iconName    = (String)    update.getValueAt(i++);
    		messageText = (String)    update.getValueAt(i++);
    		nChoices =    (Integer)   update.getValueAt(i++);
    		defaultChoice = (Integer) update.getValueAt(i++);
    		cancelChoice =  (Integer) update.getValueAt(i++);
    		// This is the last slot, so i is not advanced.
    		buttonLabels =  (String[])update.getValueAt(i);
    		// The full message dump, printing string arrays entry by entry, runs only when
    		// extended debugging is on.
    		if (Logging.isDebugEx) {
	    		Logging.debugEx("======== ChoiceBoxMessenger.CHOICEBOX_MSG_CREATE ======== start");
	    		final int size = update.size();
	    		Logging.debugEx("ChoiceBoxMessenger size of message = " + size);
	    		for (int j=0; j < size; j++) {
	    			// Property type 2 holds a string array.
	    			if (update.getPropertyTypeAt(j) == 2) {
		    			final String strArr[] = (String[])update.getValueAt(j);
		    			Logging.debugEx("Message num[" + j + "]"+update.getPropertyTypeAt(j)+" - " + update.getPropertyAt(j));
		    			for (int l = 0; l < strArr.length; l++) {
		    				Logging.debugEx("               "+strArr[l]);
		    			}
	    			} else {
	    			Logging.debugEx("Message num[" + j + "]"+update.getPropertyTypeAt(j)+" - " + update.getPropertyAt(j)+" - " + update.getValueAt(j));
	    			}
	    		}
	    		Logging.debugEx("======== ChoiceBoxMessenger.CHOICEBOX_MSG_CREATE ======== end");
    		}
    	}
        super.onUpdate(update);
    }

    public void onClientUpdate(Message message) {
    	// Wait for close message
    	int i=0;
    	// Slot 1 of a close message holds the chosen value.
    	if (((Integer)message.getValueAt(i++)).intValue() == 20002) {
    		final int choice =(Integer)message.getValueAt(i++);
    		rack.getEventsHandler().fireEvent(new ChoiceBoxClosed(this,choice));
    	}  
     // No need to call the super's method.
    }
}
