package com.melsaro.aladdin.communication;

import com.melsaro.aladdin.communication.xml.Message;

/**
 * A one-slot handoff between the RPC thread and the thread in sendRecordMessage. It holds one
 * request and one response. A second forwardRequest before waitForRequest overwrites the first,
 * and a null request signals the end.
 */
public class MessageForwarder
{
    private Message request = null;
    private Message response = null;

    private boolean requestReady = false;
    private boolean responseReady = false;

    // Used for forwarding a request from the RPC thread
    // to the client thread.

    // Called by RPC thread
    public synchronized void forwardRequest(Message msg)
    {
        request = msg;

        requestReady = true;
        // Clears any stale response, so waitForResponse waits for the answer to this request.
        responseReady = false;

        notifyAll();
    }

    // Called by client thread
    public synchronized Message waitForRequest()
    {
        while (!requestReady)
        {
            // Interrupts are swallowed and the wait resumes until the flag is set.
            try { wait(); } catch (InterruptedException e) {}
        }
        requestReady = false;

        return request;
    }

    // Called by client thread
    public synchronized void returnResponse(Message msg)
    {
        response = msg;

        responseReady = true;
        requestReady = false;

        notifyAll();
    }

    // Called by RPC thread
    public synchronized Message waitForResponse()
    {
        while (!responseReady)
        {
            try { wait(); } catch (InterruptedException e) {}
        }
        responseReady = false;

        return response;
    }
}
