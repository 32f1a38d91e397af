/*
 * Event whose only data is its list of values source.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAListOfValues;

public class LOVCanceled extends NCAEvent
{
    public LOVCanceled(NCAListOfValues lov)
    {
        super(lov);
    }
}
