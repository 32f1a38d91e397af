/*
 * Records check box changes on the recorder's queue: Select when the new state is checked, Clear
 * otherwise. It also reads the label and checked state for properties, and passes other events to
 * FormField.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.CheckboxStateChanged;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.CheckboxSupport;

import java.awt.Component;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.forms.ui.VCheckbox;

public class CheckBoxField extends FormField {

    public static final String MIC_CLASS = "OracleCheckbox";
    public static final String SELECT = "Select";
    public static final String CLEAR = "Clear";

    CheckBoxField(NCAObject anchor) {
        super(anchor);
        classDescription = "check box";
    }

    /**
     * Unwraps the forms checkbox to its inner lightweight checkbox; getPropertySelected casts this
     * result to LWCheckbox, so the two methods must stay in step.
     */
    public Component getGuiComponent() {
        VCheckbox checkBox = (VCheckbox)super.getGuiComponent();
        return checkBox.getLWCheckBox();
    }

    public void processEvent(NCAEvent ncaEvent) {
        if (ncaEvent instanceof CheckboxStateChanged) {
            if (((CheckboxStateChanged)ncaEvent).getNewState()) {
                rack.getRecorder().queueOperation(new Operation(this, SELECT));
            }
            else {
                rack.getRecorder().queueOperation(new Operation(this, CLEAR));
            }
            ncaEvent.consume();
        }
        else {
            super.processEvent(ncaEvent);
        }
    }
    
    /**
     * The label is read straight from the anchor.
     */
    public String getPropertyLabel() {
        return anchor.getLabel();
    }
    
    public Object getPropertySelected() {
        return new CheckboxSupport((LWCheckbox)getGuiComponent()).getValue();
    }

}
