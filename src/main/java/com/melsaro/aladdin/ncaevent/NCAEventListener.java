/*
 * Callback that NCAEventsHandler calls once for each registration whenever it fires an event.
 */
package com.melsaro.aladdin.ncaevent;

public interface NCAEventListener
{
    public void eventOccurred(NCAEvent event);
}
