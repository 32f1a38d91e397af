/*
 * Contract for turning one request message into its response message.
 */
package com.melsaro.aladdin.communication;

import com.melsaro.aladdin.communication.xml.Message;

public interface MessageProcessor
{
    public Message process(Message request);
}
