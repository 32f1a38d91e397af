package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

import java.util.EventObject;

/**
 * Base event class for all the rest of NCAObjects events
 */
public class NCAEvent extends EventObject
{
    /**
     * Consumption is one-way: nothing here clears the flag. fireEvent still delivers the event to
     * every listener after it is consumed.
     */
    private boolean consumed;
    
    /**
     * @param source source of the event. 
     * @see java.util.EventObject#EventObject(java.lang.Object)
     */
    public NCAEvent(NCAObject source)
    {
        super(source);
    }
    
    /**
     * Returns a source as NCAObject.
     *
     * @return a com.melsaro.aladdin.nca.NCAObject
     */
    public NCAObject getNCASource()
    {
        // The cast always succeeds, because the only constructor accepts an NCAObject.
        return (NCAObject)source;
    }
    
    /**
     * @return if an attempt was made to consume this event
     */
    public boolean isConsumed()
    {
        return consumed;
    }
    
    /**
     * Marks this event as consumed.
     */
    public void consume()
    {
        consumed = true;
    }
}
