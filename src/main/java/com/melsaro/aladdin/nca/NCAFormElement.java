/*
 * Shared base of the button, checkbox and canvas wrappers; adds no behaviour.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAFormElement extends NCAObject {

    public NCAFormElement(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }
}
