/*
 * Passes the segment and field numbers on to FlexFieldEvent and adds no state of its own.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFlexWindow;

public class FlexFocusChanged extends FlexFieldEvent
{
    public FlexFocusChanged(NCAFlexWindow flexWindow, int segment, int field)
    {
        super(flexWindow, segment, field);
    }
}
