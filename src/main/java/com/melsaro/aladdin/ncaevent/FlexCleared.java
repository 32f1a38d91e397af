/*
 * Event whose only data is its flex window source.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFlexWindow;

public class FlexCleared extends NCAEvent
{
    public FlexCleared(NCAFlexWindow flexWindow)
    {
        super(flexWindow);
    }
}
