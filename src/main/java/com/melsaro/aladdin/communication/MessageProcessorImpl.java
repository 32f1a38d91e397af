/*
 * Handles a request with the first rack in RackRegistry. The request's name selects the rack
 * service, which fills a fresh response message. Any failure comes back as an error message
 * instead of the response.
 */
package com.melsaro.aladdin.communication;

import com.melsaro.aladdin.NotProcessedException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.MessageType;
import com.melsaro.aladdin.debug.Logging;
import java.util.Iterator;

public class MessageProcessorImpl implements MessageProcessor
{
  public Message process(Message request)
  {
    Message response = Message.createMessage(MessageType.RESPONSE);

    // Get the rack itself
    Rack rack;
    // Only the first rack the iterator yields is used; with no rack, an error message is returned
    // without touching the request.
    Iterator itr = RackRegistry.getInstance().iterator();
    if (itr.hasNext())
    {
      rack = (Rack)itr.next();
    }
    else
    {
      Logging.error("No racks active");
      return Message.createErrorMessage(new SoftwareException("No racks active"));
    }

    // Get the relevant service by name
    String messageName = request.getName();
    try
    {
      rack.getService(messageName).service(request, response);
    }
    catch (NotProcessedException e)
    {
      // Logged as a short line without the stack trace, then returned to the client like the other
      // failures.
      Logging.error("Request not processed");
      response = Message.createErrorMessage(e);
    }
    catch (ProcessingException e)
    {
      // Reported to the client without logging
      response = Message.createErrorMessage(e);
    }
    catch (RuntimeException e)
    {
      Logging.error("Unexpected exception during message processing");
      Logging.logStackTrace(e);
      response = Message.createErrorMessage(e);
    }

    return response;
  }
}
