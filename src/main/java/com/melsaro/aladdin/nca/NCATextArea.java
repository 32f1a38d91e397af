/*
 * Text area object that reports the same "Field" type name as the text field it extends.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCATextArea extends NCATextField {
    public NCATextArea(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

     protected String getTypeName() {
        return "Field";
    }
}
