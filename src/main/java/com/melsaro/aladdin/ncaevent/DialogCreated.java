/*
 * Event whose only data is the dialog that was created.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

public class DialogCreated extends NCAEvent
{
    public DialogCreated(NCAObject dialog)
    {
        super(dialog);
    }
}
