/*
 * Routes forms engine messages to the NCA objects kept in the rack and broadcasts events to
 * registered listeners. A received Message is handled by action code: 1 creates an object, applies
 * its first update and adds it to the collection; 2 passes the update to the object with the
 * handler id; 3 destroys the object and removes it. A queued Message with code 2 goes to that
 * object's onClientUpdate. A TerminalMessage becomes a TerminalMsgReceived event whose source is
 * the runform.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.InvalidNCAIDException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.debug.NCATracer;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCARunform;
import java.util.LinkedList;
import java.util.List;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;

public class NCAEventsHandler extends RackObject
{
    private List listeners = new LinkedList();
    
    /**
     * Becomes true on each received Message and false only when a TerminalMessage with response
     * code 1 arrives.
     */
    private boolean processingInput = false;
    
    public NCAEventsHandler(Rack rack)
    {
        super(rack);
    }
    
    /**
     * Prints to the tracer stream the messages that are coming from the client
     * and dispatches client updates to their NCAObjects
     */
    public void onMessageQueued(final Object msg)
    {
        NCATracer.dumpMessage("  ==>", msg);
        
        if(msg instanceof Message)
        {
            Message actualMsg = (Message)msg;
            
            // Only action code 2 is handled here; other codes are traced and nothing more.
            switch(actualMsg.getActionCode())
            {
                case 2:
                    onClientUpdate(actualMsg);
                    break;
            }
        }
    }
    
    public void onMessageReceived(final Object msg)
    {
        NCATracer.dumpMessage("<==", msg);
        
        if(msg instanceof Message)
        {
            // Set before dispatch, so a listener fired during this message sees isProcessingInput
            // return true.
            processingInput = true;
            
            // Clear the test objects cache
            
            rack.getTestObjectsFactory().clearCache();
            
            Message actualMsg = (Message)msg;
            
            // For codes other than 1, 2 and 3 only the flag change and the cache clearing above
            // take effect.
            switch(actualMsg.getActionCode())
            {
                case 1:
                    onCreate(actualMsg);
                    break;
                case 2:
                    onUpdate(actualMsg);
                    break;
                case 3:
                    onDestroy(actualMsg);
                    break;
            }
        }
        else if(msg instanceof TerminalMessage)
        {
            TerminalMessage tmsg = (TerminalMessage)msg;
            
            // Any other response code leaves the flag as it was but still produces the event
            // below.
            if(tmsg.getResponseCode() == 1)
                processingInput = false;
            
            onTerminalMsg(tmsg); // Internal handling and create a terminal message event
        }
    }
    
    /**
     * Creates a new NCAObject from the given NCA message and adds it to an NCAObject collection
     */
    private void onCreate(Message msg)
    {
        try
        {
            // An exception from creating, updating or adding is logged, and the object is then
            // left out of the collection.
            NCAObject nca = rack.getNCAObjectsFactory().createObject(msg);
            nca.onUpdate(msg);
            rack.getNCAObjects().add(nca);
        }
        catch(Exception ex)
        {
            Logging.error("void onCreate(" + msg.getHandlerId() + "): " + ex.getMessage());
            Logging.logStackTrace(ex);
        }
    }
    
    /**
     * Passes the update to the NCAObject whose id equals the message handler id
     */
    private void onUpdate(Message msg)
    {
        int nid = msg.getHandlerId();
        
        try
        {
            NCAObject obj = rack.getNCAObjects().get(nid);
            // An unknown id is logged as a warning and the message is dropped; any other exception
            // from the object's update reaches the caller.
            obj.onUpdate(msg);
        }
        catch(InvalidNCAIDException ex)
        {
            Logging.warn("Id " + msg.getHandlerId() + " not found in NCA objects collection");
        }
    }
    
    /**
     * Destroys the NCAObject whose id equals the message handler id
     * and removes it from the NCAObject collection
     */
    private void onDestroy(Message msg)
    {
        int nid = msg.getHandlerId();
        
        try
        {
            NCAObject obj = rack.getNCAObjects().get(nid);
            
            // onDestroy runs before removal, so the object can still be found by id while it tears
            // down; if it throws, the removal is skipped.
            obj.onDestroy();
            
            rack.getNCAObjects().remove(nid);
        }
        catch(InvalidNCAIDException ex)
        {
            Logging.warn("Id " + msg.getHandlerId() + " not found in NCA objects collection");
        }
    }
    
    private void onClientUpdate(Message msg)
    {
        try
        {
            int nid = msg.getHandlerId();
            NCAObject obj = rack.getNCAObjects().get(nid);
            obj.onClientUpdate(msg);
        }
        catch(InvalidNCAIDException ex)
        {
            Logging.warn("Id " + msg.getHandlerId() + " not found in NCA objects collection");
        }
    }
    
    /**
     * Fires a terminal message event with the runform as its source
     */
    private void onTerminalMsg(TerminalMessage msg)
    {
        // The runform is looked up by its handler id, so the event source is the instance held in
        // the collection.
        NCARunform runform = (NCARunform)rack.getNCAObjects().get(rack.getRunform().getHandlerId());
        
        fireEvent(new TerminalMsgReceived(runform, msg.getResponseCode()));
    }
    
    public void addEventListener(NCAEventListener listener)
    {
        // Duplicates are kept, so a listener added twice is called twice; each removal drops only
        // the first registration.
        listeners.add(listener);
    }
    
    public void removeEventListener(NCAEventListener listener)
    {
        listeners.remove(listener);
    }
    
    public void fireEvent(NCAEvent evt)
    {
        // Works on a copy of the list, so a listener that adds or removes listeners during
        // delivery does not disturb this loop; the change applies from the next fire.
        Object[] ls = listeners.toArray();
        
        // Listeners are called in registration order, and calling consume() does not stop delivery
        // to the listeners after it.
        for(int i = 0 ; i < ls.length ; i++)
            ((NCAEventListener)ls[i]).eventOccurred(evt);
    }
    
    public boolean isProcessingInput()
    {
        return processingInput;
    }
}
