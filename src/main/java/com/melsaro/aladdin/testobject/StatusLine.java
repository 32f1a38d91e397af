package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAStatusBar;
import com.melsaro.aladdin.ncaevent.NCAEvent;

/**
 * This TestObject represents status line control.
 *
 */
public class StatusLine extends TestObject
{
    public static final String MIC_CLASS="OracleStatusLine";

    /**
     * Constructor.
     * @param anchor An NCAStatusBar object as base for this testObject.
     */
    StatusLine(NCAObject anchor)
    {
        super(anchor);
        classDescription = "status line";
    }

    /**
     * The status line takes root as a parent.
     */
    protected void findParent()
    {
        // The parent is always the root, whatever the status bar sits in.
        parent = rack.getTestObjectsFactory().getRoot();
    }

    /**
     * @return Message component of the status line control.
     */
    public String getPropertyMessage()
    {
        return ((NCAStatusBar)anchor).getMessageLine();
    }

    /**
     * Error code is first part of message, before the first colon.
     * @return Error code or empty string if there is no error code.
     */
    public String getPropertyErrorCode()
    {
        String errorCode = "";
        String message = ((NCAStatusBar)anchor).getMessageLine();
        int colon = message.indexOf(':');
        // Requires a colon after at least one character. "ABC: text" gives "ABC"; ":text" or a
        // message with no colon gives "".
        if(colon > 0)
        {
            errorCode = message.substring(0, colon);
        }
        
        return errorCode;
    }

    /**
     * Events are neither consumed nor passed to the superclass.
     */
    public void processEvent(NCAEvent e)
    {
    	// Process nothing
    }
    

    /**
     * @return Empty string. Logical names are not used for status line controls.
     */
    public String getLogicalName()
    {
        return "";
    }
}
