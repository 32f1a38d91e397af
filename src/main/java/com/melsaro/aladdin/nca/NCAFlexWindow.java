package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.ncaevent.DialogCreated;
import com.melsaro.aladdin.ncaevent.FlexApproved;
import com.melsaro.aladdin.ncaevent.FlexCanceled;
import com.melsaro.aladdin.ncaevent.FlexCleared;
import com.melsaro.aladdin.ncaevent.FlexCombinationsPressed;
import com.melsaro.aladdin.ncaevent.FlexFocusChanged;
import com.melsaro.aladdin.ncaevent.FlexHelpPressed;
import com.melsaro.aladdin.ncaevent.FlexLOVRequested;
import com.melsaro.aladdin.ncaevent.FlexValueEntered;

import java.awt.Component;

import oracle.apps.fnd.formsClient.FlexWindowMessenger;
import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;

/**
 * Fires DialogCreated on the first server update and turns client message ids into flex events
 * before passing each message to the superclass.
 */
public class NCAFlexWindow extends NCAObject {
	// ------- Types of accumulated messages ---------
	private static final int F_VALIDATEFIELD=81; // Try to validate field value with user op of Tab key to leave field
	private static final int F_FLDFOCUS     =82; // User navigate from field to field.
	private static final int F_LOV          =85; // Request Oracle's own LOV
	private static final int F_CLEAR        =86; // Pressed 'Clear' - clear window
	private static final int F_CANCEL       =87; // Pressed 'Cancel' - clear window and cancel the dialog
	private static final int F_OK           =88; // Pressed 'OK'
	private static final int F_FIND         =89; // Request combinations
	private static final int F_HELP         =90; // Request help
	private static final int F_VALIDATEOK   =91; // Try to validate dialog's values with user's op of 'OK'
	/**
	 * Ids 93 to 97 have no case in onClientUpdate, so those messages only reach the superclass.
	 */
	private static final int F_DEFAULTFIELD =93; // Unused
	private static final int F_DEFAULTBLOCK =94; // Unused
	private static final int F_EDITFIELD    =95; // Unused
	private static final int F_SHOWVALUES   =96; // Unused
	private static final int F_SHOWACTIONS  =97; // Unused

	/**
	 * Cleared on the first onUpdate, so DialogCreated fires only once per instance.
	 */
	private boolean firstUpdate = true;
	
    public NCAFlexWindow(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    /**
     * Returns the flex window itself when the handler is a FlexWindowMessenger; otherwise the
     * superclass component.
     */
    public Component getComponent() {
    	final MessageHandler owner = getHandler(); // Get dialog handler
    	if (owner instanceof FlexWindowMessenger) {
    		return ((FlexWindowMessenger)owner).getFlexWindow();
    	}
    	return super.getComponent();
    }
    
    public void onUpdate(Message message) {
    	if (firstUpdate) {
    		firstUpdate = false;
    		rack.getEventsHandler().fireEvent(new DialogCreated(this));
    	}
        super.onUpdate(message);
    }
    
    public void onClientUpdate(Message message) {
    	int i=0;
    	// After the id is read, i is 1, so every handler reads its payload starting at index 1.
    	// Unknown ids fire nothing.
    	switch(((Integer)message.getValueAt(i++)).intValue()) { // ID of the message
    		case F_VALIDATEFIELD: // Try to validate field value with user op of Tab key to leave field
    			onValidateFieldMessage(message, i);
    			break;
    		case F_FLDFOCUS:      // User navigate from field to field.
    			onFocusMessage (message, i);
    			break;
    		case F_LOV:           // Request Oracle's own LOV
    			onLOVMessage (message, i);
    			break;
    		case F_CLEAR:         // Pressed 'Clear' - clear window
    			rack.getEventsHandler().fireEvent(new FlexCleared(this));
    			break;
		case F_CANCEL:        // Pressed 'Cancel' - clear window and cancel the dialog
			rack.getEventsHandler().fireEvent(new FlexCanceled(this));
			break;
		case F_OK:            // Pressed 'OK'
			rack.getEventsHandler().fireEvent(new FlexApproved(this));
			break;
		case F_FIND:          // Request combinations
			rack.getEventsHandler().fireEvent(new FlexCombinationsPressed(this));
			break;
		case F_HELP:          // Request help
			rack.getEventsHandler().fireEvent(new FlexHelpPressed(this));
			break;
    		case F_VALIDATEOK:    // Try to validate dialog's values with user's op of 'OK'
    			onValidateOKMessage(message,i);
    			break;
    	}
        super.onClientUpdate(message);
    }

    /**
     * Payload is segment, prompt and value at indexes 1 to 3. The value event fires before
     * FlexApproved, so listeners hold the final value when approval arrives.
     */
    private void onValidateOKMessage(Message message, int i) {
		int segmentNo = ( (Integer) message.getValueAt(i++)).intValue();
		int promptNo  = ( (Integer) message.getValueAt(i++)).intValue();
		String value  = ( (String)  message.getValueAt(i));
		rack.getEventsHandler().fireEvent(new FlexValueEntered(this,segmentNo,promptNo,value));
		rack.getEventsHandler().fireEvent(new FlexApproved(this));
	}

	/**
	 * Same payload as validate-OK, but no approval follows.
	 */
	private void onValidateFieldMessage(Message message, int i) {
		int segmentNo = ( (Integer) message.getValueAt(i++)).intValue();
		int promptNo  = ( (Integer) message.getValueAt(i++)).intValue();
		String value  = ( (String)  message.getValueAt(i));
		rack.getEventsHandler().fireEvent(new FlexValueEntered(this,segmentNo,promptNo,value));
	}

	private void onLOVMessage(Message message, int i) {
		int segmentNo = ( (Integer) message.getValueAt(i++)).intValue();
		int promptNo  = ( (Integer) message.getValueAt(i++)).intValue();
		rack.getEventsHandler().fireEvent(new FlexLOVRequested(this,segmentNo,promptNo));
	}
	
	private void onFocusMessage(Message message, int i) {
		// The old segment is at index 1 and the new one at index 2.
		int oldSegment = ( (Integer) message.getValueAt(i++)).intValue();
		int newSegment = ( (Integer) message.getValueAt(i  )).intValue();
		rack.getEventsHandler().fireEvent(new FlexFocusChanged(this,oldSegment,newSegment));
	}
}
