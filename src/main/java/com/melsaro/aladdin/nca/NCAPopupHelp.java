/*
 * Holds the help text the runtime sends for a popup help object, which NCAObject reads through
 * getPopupHelpString.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAPopupHelp extends NCAObject {

    /**
     * Null until property 409 arrives.
     */
    private String popupHelpString;

    public NCAPopupHelp(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    public String getPopupHelpString() {
        return popupHelpString;
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
            case 409:  // help string
                popupHelpString = (String)value;
                break;
		}
		super.onUpdate(property, value);
    }
}
