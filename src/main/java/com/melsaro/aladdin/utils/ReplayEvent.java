/*
 * An AWTEvent whose source is a lightweight component; ReplayUtils posts it and recognises it by
 * its type.
 */
package com.melsaro.aladdin.utils;

import java.awt.AWTEvent;

import oracle.ewt.lwAWT.LWComponent;

public class ReplayEvent extends AWTEvent {
    public ReplayEvent(LWComponent component) {
        super(component, 35399999);
    }
}
