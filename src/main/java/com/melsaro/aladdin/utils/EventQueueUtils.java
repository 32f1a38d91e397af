package com.melsaro.aladdin.utils;

/**
 * Contains methods that are used in connection with queue of events.
 */
public class EventQueueUtils extends com.melsaro.jacob.utils.EventQueueUtils
{
    /**
     * Protected, so only subclasses and this package can create instances.
     */
    protected EventQueueUtils()
    {
    }
}
