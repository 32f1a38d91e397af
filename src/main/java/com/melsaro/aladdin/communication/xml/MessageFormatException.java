/*
 * Unchecked error thrown when a message lacks a requested element or attribute, or when a
 * parameter's type does not match.
 */
package com.melsaro.aladdin.communication.xml;

import com.melsaro.aladdin.AladdinRuntimeException;

public class MessageFormatException extends AladdinRuntimeException {
  public MessageFormatException(Throwable cause)
  {
    super(cause);
  }

  public MessageFormatException(String message)
  {
    super(message);
  }

  public MessageFormatException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
