/*
 * Objects that write themselves into, and rebuild themselves from, a ParameterList.
 */
package com.melsaro.aladdin.communication.xml;

public interface MessageSerializable {
  void serialize(ParameterList list);
  void deserialize(ParameterList list);
}
