/*
 * Event with no data of its own beyond its flex window source.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFlexWindow;

public class FlexCombinationsPressed extends NCAEvent
{
    public FlexCombinationsPressed(NCAFlexWindow flexWindow)
    {
        super(flexWindow);
    }
}
