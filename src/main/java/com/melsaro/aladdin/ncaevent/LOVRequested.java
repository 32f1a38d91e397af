package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCATextField;

/**
 * Source is the text field the list of values was requested for.
 */
public class LOVRequested extends NCAEvent
{
    public LOVRequested(NCATextField field)
    {
        super(field);
    }
}
