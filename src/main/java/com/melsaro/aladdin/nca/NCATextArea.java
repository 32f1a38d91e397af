package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCATextArea extends NCATextField {
    public NCATextArea(Rack rack, int objectID, int p_formsHandlerID) {
        super(rack, objectID, p_formsHandlerID);
    }

     /**
      * Text areas report the same type as text fields instead of the derived "TextArea".
      */
     protected String getTypeName() {
        return "Field";
    }
}
