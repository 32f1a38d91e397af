/*
 * Makes a multiline text box act like TextField, except that its support object is always a
 * TextAreaSupport and its enabled state is read straight from the VTextArea.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.support.FieldSupport;
import com.melsaro.aladdin.support.TextAreaSupport;

import oracle.forms.ui.VTextArea;

public class TextArea extends TextField
{
    public TextArea(NCAObject anchor) 
    {
        super(anchor);
        classDescription = "multiline text box";
    }

    protected FieldSupport createSupportObject() 
    {
    	return TextAreaSupport.createTextAreaSupport(getGuiComponent());
    }    
    
    public boolean getPropertyEnabled() 
    {
    	VTextArea visualComponent = (VTextArea)getGuiComponent();
        return visualComponent.isEnabled();
    }    
    
}
