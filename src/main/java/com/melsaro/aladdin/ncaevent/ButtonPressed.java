/*
 * Event fired for a button; it holds only its source.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

public class ButtonPressed extends NCAEvent
{
    public ButtonPressed(NCAObject button)
    {
        super(button);
    }
}
