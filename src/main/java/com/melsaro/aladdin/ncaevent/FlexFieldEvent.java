package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFlexWindow;

/**
 * Base of the events on one field of a flexfield window, addressed by segment (row) and field
 * (column).
 */
public abstract class FlexFieldEvent extends NCAEvent
{
    private int segment;
    private int field;

    protected FlexFieldEvent(NCAFlexWindow flexWindow, int segment, int field)
    {
        super(flexWindow);
        this.segment = segment;
        this.field = field;
    }

    /**
     * @return the segment
     */
    public int getRow()
    {
        return segment;
    }

    /**
     * @return the field within the segment
     */
    public int getColumn()
    {
        return field;
    }
}
