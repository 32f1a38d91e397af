/*
 * Event carrying the point and mouse-down mode byte given by its creator; both are returned
 * unchanged by the getters.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

import java.awt.Point;

public class NCAMouseEvent extends NCAEvent{
    
    /**
     * Held by reference, not copied, so later changes to the caller's Point show through
     * getPosition.
     */
    Point pos;
    byte mouseDownMode;
    
    public NCAMouseEvent( NCAObject source, Point pos, byte mouseDownMode) {
        super( source );
        this.pos = pos;
        this.mouseDownMode = mouseDownMode;
    }
    
    public byte getMouseDownMode() {
        return mouseDownMode;
    }
    
    public Point getPosition() {
        return pos;
    }
    
}
