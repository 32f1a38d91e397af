/*
 * Represents a scroll bar, adding only its MIC class name and description.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;

public class Scroller extends FormObject
{
	public static final String MIC_CLASS = "OracleScroller";
    
    public Scroller(NCAObject anchor)
    {
        super(anchor);
        classDescription = "scroll bar";
    }

}
