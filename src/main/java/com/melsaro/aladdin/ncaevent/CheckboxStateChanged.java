/*
 * Event that carries a checkbox as its source and the state it changed to.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCACheckbox;

public class CheckboxStateChanged extends NCAEvent
{
    private boolean newState;
    
    public CheckboxStateChanged(NCACheckbox source, boolean newState)
    {
        super(source);
        this.newState = newState;
    }
    
    /**
     * Returns the state given to the constructor.
     */
    public boolean getNewState()
    {
        return newState;
    }
}
