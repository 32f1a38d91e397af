/*
 * Tracks the status bar's message line, which starts empty and changes on runtime updates that set
 * it, replace it with the working message, or clear it.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAStatusBar extends NCAObject {

    private String messageLine = "";

    public NCAStatusBar(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    public String getMessageLine() {
        return messageLine;
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
        case 348:  // message text
            messageLine = (String)value;
            break;

        case 351:  // show the runform's working message
            // Takes the runform's current working message, not a value from this message.
            messageLine = rack.getRunform().getWorkingMsg();
            break;
		
        case 352:  // clear the message
			messageLine = "";
			break;
		}
		super.onUpdate(property, value);
    }
}
