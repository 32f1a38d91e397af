/*
 * Event telling whether its source gained or lost focus; one boolean answers both, so gotFocus and
 * lostFocus always return opposite values.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

public class FocusChanged extends NCAEvent
{
    boolean gotFocus;
    
    public FocusChanged(NCAObject source, boolean gotFocus)
    {
        super(source);
        this.gotFocus = gotFocus;
    }
    
    public boolean gotFocus()
    {
        return gotFocus;
    }
    
    public boolean lostFocus()
    {
        return !gotFocus;
    }
}
