/*
 * Scroller object that keeps the last integer value the runtime sent, starting at 0.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAScroller extends NCAObject {

    private int value = 0;

    public NCAScroller(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
            case 131:  // value
                this.value = ((Integer)value).intValue();
                break;
        }
        // Base handling still runs for every property.
        super.onUpdate(property, value);
    }

    public int getValue() {
        return value;
    }


}
