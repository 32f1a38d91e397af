/*
 * String constants used as message name attributes, such as "response" and "error".
 */
package com.melsaro.aladdin.communication.xml;

public interface MessageType {
  String RESPONSE = "response";
  String UNPROCESSED = "unprocessed";
  String ERROR = "error";
  String RECORD = "record";
}
