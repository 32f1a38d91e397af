/*
 * Event whose only data is the form window that closed.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAFormWindow;

/**
 * @see com.melsaro.aladdin.nca.NCAFormWindow
 */
public class FormWindowClosed extends NCAEvent
{
    public FormWindowClosed(NCAFormWindow formWindow)
    {
        super(formWindow);
    }
}
