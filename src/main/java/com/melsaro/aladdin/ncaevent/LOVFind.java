/*
 * Event whose only data is its list of values source.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAListOfValues;

public class LOVFind extends NCAEvent
{
    public LOVFind(NCAListOfValues lov)
    {
        super(lov);
    }
}
