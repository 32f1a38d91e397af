/*
 * Flex field event that also carries the entered text; the segment and field numbers go to
 * FlexFieldEvent, and the value is kept here as given.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFlexWindow;

public class FlexValueEntered extends FlexFieldEvent
{
    private String value;
    
    public FlexValueEntered(NCAFlexWindow flexWindow, int segment, int field, String value)
    {
        super(flexWindow, segment, field);
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
}
