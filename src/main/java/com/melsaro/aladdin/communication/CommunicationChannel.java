/*
 * Bridges a native RPC layer and the Java MessageProcessor. Loading the class loads Comm.dll, and
 * start runs the native message loop on its own thread. processRequest turns each request buffer
 * into a serialized response. While sendRecordMessage runs, isForwarding is true, so
 * processRequest hands each request through the shared MessageForwarder to the thread blocked in
 * sendRecordMessage, which processes it and hands the response back. Forwarding ends when the
 * record sender thread forwards null after the native send returns.
 */
package com.melsaro.aladdin.communication;

import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.utils.StringUtils;
import com.melsaro.jacob.AgentEnvironment;
import com.melsaro.jacob.MicThread;
import com.melsaro.javashared.infra.Environment;
import com.melsaro.javashared.infra.Native;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import org.xml.sax.SAXException;

public class CommunicationChannel
{
    /**
     * Written by the thread in sendRecordMessage and read by the thread in processRequest, so it
     * is volatile to make each change visible across them.
     */
    private volatile boolean isForwarding = false;
    /**
     * Shared by processRequest, sendRecordMessage and the record sender thread, which signals the
     * end of forwarding through it.
     */
    private MessageForwarder messageForwarder = new MessageForwarder();
    private MessageProcessor processor;
    private int communicationID = 0;
    private volatile boolean isCommunicationThreadStarted = false;

    /**
     * Class objects filled lazily through classForName the first time they are needed.
     */
    private static Class communicationChannelClass;
    private static Class classLoaderClass;

    public CommunicationChannel(MessageProcessor aProcessor)
    {
        processor = aProcessor;
    }

    public void start()
    {
        // The check and the set happen under one lock, so concurrent start calls launch at most
        // one message-loop thread.
        synchronized (this)
        {
            if (isCommunicationThreadStarted)
            {
                return;
            }
            else
            {
                isCommunicationThreadStarted = true;
            }
        }

        Thread newThread = new AgentThread(new Runnable()
        {
            public void run()
            {
                CommunicationChannel.this.startMessageLoop();
            }
        }, "RPC Thread");

        if (Environment.isJava2) {
            try {
                // Thread.setContextClassLoader exists only from Java 2, so it is looked up by
                // reflection. On success the loop thread's context loader becomes the loader of
                // this class; any failure is logged and the thread still starts.
                Class[] paramType = { (classLoaderClass == null ? (classLoaderClass = classForName("java.lang.ClassLoader")) : classLoaderClass) };
                Method method = newThread.getClass().getMethod("setContextClassLoader", paramType);
                method.invoke(newThread, new Object[] {getClass().getClassLoader()});

            } catch (Exception error) {
                Logging.logStackTrace(error);
            }
        }

        newThread.start();
    }


    public void stop()
    {
        // Clearing the flag under the lock lets a later start launch a new loop thread.
        synchronized (this)
        {
            if (!isCommunicationThreadStarted)
            {
                return;
            }
            else
            {
                isCommunicationThreadStarted = false;
            }
        }

        stopCommunicationThread();
    }

    public int getUniqueCommunicationID()
    {
        return communicationID;
    }

    /**
     * Returns the serialized response, or null when parsing or serialization fails; a request that
     * fails to parse is logged and never reaches the processor.
     */
    byte[] processRequest(byte[] requestBuffer)
    {
        // Called by the RPC client thread.

        Message request;
        try
        {
            request = Message.parse(requestBuffer);
        }
        catch (IOException e)
        {
            Logging.error("Failure receiving request");
            Logging.logStackTrace(e);
            return null;
        }
        catch (SAXException e)
        {
            Logging.error("Failure deserializing request");
            Logging.logStackTrace(e);
            return null;
        }

        logMessage(request);

        Message response;
        // While forwarding, this thread blocks until sendRecordMessage has processed the request
        // and returned a response through messageForwarder.
        if (isForwarding)
        {
            messageForwarder.forwardRequest(request);
            response = messageForwarder.waitForResponse();
        }
        else
        {
            response = processor.process(request);
        }
        logMessage(response);

        byte[] responseBuffer;
        try
        {
            responseBuffer = serializeMessage(response);
        }
        catch (IOException e)
        {
            Logging.error("Failure sending response");
            Logging.logStackTrace(e);
            return null;
        }

        return responseBuffer;
    }

    /**
     * Blocks the caller until the record message has been sent natively, and meanwhile serves the
     * requests reaching processRequest. The loop ends when waitForRequest yields null, which the
     * sender thread forwards in its finally block even if the native send throws.
     */
    public void sendRecordMessage(Message recordMessage)
    {
        // Set before the send starts, so any request reaching processRequest from then on is
        // routed to this thread.
        isForwarding = true;
        logMessage(recordMessage);

        try
        {
            sendRecordMessage(serializeMessage(recordMessage));
        }
        catch (IOException e)
        {
            Logging.error("Failed to send recording message");
            Logging.logStackTrace(e);
            // No sender thread was started, so nothing would forward the terminating null;
            // forwarding is switched off and the loop is skipped.
            isForwarding = false;
            return;
        }

        Message request;
        while ((request = messageForwarder.waitForRequest()) != null)
        {
            Message response = processor.process(request);
            messageForwarder.returnResponse(response);
        }

        isForwarding = false;
    }

    private void sendRecordMessage(final byte[] messageBytes)
    {
        // Send the message in a separate thread so that the calling
        // thread can keep processing forwarded requests meanwhile.

        new AgentThread(new Runnable() {
            public void run()
            {
                try
                {
                    CommunicationChannel.this.nativeSendRecordMessage(messageBytes);
                }
                finally
                {
                    // Zero message indicates end of processing
                    messageForwarder.forwardRequest(null);
                }
            }
        }, "Record message sender").start();
    }

    /**
     * Debug-only dump. A null message prints an acknowledgement banner; otherwise the XML is
     * written as indented UTF-8 between header and footer lines named after the message. A
     * serialization failure is logged, and whatever text was produced is still printed.
     */
    private static void logMessage(Message msg)
    {
        if (Logging.isDebugEx)
        {
            if (msg == null)
            {
                Logging.debug("------------------- RECORD MESSAGE ACKNOWLEDGED -------------------");
            }
            else
            {
                final String tag = msg.getName();
                final StringBuffer text = new StringBuffer(
                    StringUtils.newLine + "------------------- " + tag + " -------------------");

                ByteArrayOutputStream xmlTextStream = new ByteArrayOutputStream();
                try
                {
                    msg.toXMLStream(xmlTextStream, "UTF-8", true, false);
                }
                catch (IOException e)
                {
                    Logging.error("Failed to serialize " + tag);
                    Logging.logStackTrace(e);
                }

                text.append(StringUtils.newLine + xmlTextStream.toString());
                text.append("------------------- end " + tag + " -------------------" + StringUtils.newLine);
                Logging.debug(text.toString());
            }
        }
    }

    /**
     * Produces the wire format: XML in the default UTF-16LE encoding followed by two zero bytes.
     */
    private static byte[] serializeMessage(Message msg)
        throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        msg.toXMLStream(outputStream);

        // The two zero bytes make one 16-bit zero unit, a wide-character terminator matching the
        // UTF-16LE text.
        outputStream.write(0);
        outputStream.write(0);

        return outputStream.toByteArray();
    }

    private native void startMessageLoop();
    private native void nativeSendRecordMessage(byte[] messageBytes);
    public native int getApplicationsHWND(String processExeName);
    private native void stopCommunicationThread();

    public static class AgentThread extends Thread implements MicThread
    {
        public AgentThread(Runnable func, String name)
        {
            super(func, name);
        }
    }

    /**
     * Loads Comm.dll from a bin folder beside the classes folder; for a classes path X/classes the
     * library is X/bin/Comm.dll. A load failure is logged and not rethrown, so the class still
     * initializes and its native methods then throw UnsatisfiedLinkError when called.
     */
    static
    {
        String classesPath = AgentEnvironment.getInstance().getClassesFolderPath();

        File binDir = new File(new File(classesPath).getParent(), "bin");

        File commDll = new File(binDir, "Comm.dll");

        String commDllPath = commDll.getPath();

        try
        {
            if (Environment.isJava2)
            {
                System.load(commDllPath);
            }
            else
            {
                // Java 1.1
                Native.loadLibraryJava1(commDllPath, new Class[] {communicationChannelClass == null ?
                    (communicationChannelClass = classForName("com.melsaro.aladdin.communication.CommunicationChannel")) : communicationChannelClass});

            }
        }
        catch (UnsatisfiedLinkError e)
        {
            Logging.error("Failed to load Communication native library");
            Logging.logStackTrace(e);

        }
    }


    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so it can be called
     * inside field expressions and static blocks that cannot declare checked exceptions.
     */
    static Class classForName(String name)
    {
    try
    {
      return Class.forName(name);
    }
      catch (ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
