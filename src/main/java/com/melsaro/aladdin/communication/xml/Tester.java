/*
 * Round-trip check for the message format. It builds a QueryIDs message with two named lists,
 * writes it in the default UTF-16LE format to a fixed file, parses the file back and prints the
 * NCAID value, which should be 456.
 */
package com.melsaro.aladdin.communication.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Tester
{
  public static void main(String[] args) throws Exception
  {
    Message message = Message.createMessage("QueryIDs");
    ParameterList container = message.addList("container");
    container.addElement("micclass", "OracleForm");
    container.addElement("NCAID", 456);

    ParameterList description = message.addList("description");
    description.addElement("micclass", "OracleButton");
    description.addElement("label", "OK");

    File tmpFile = new File("C:\\Temp\\TestMessage.xml");
    OutputStream outputStream = new FileOutputStream(tmpFile);
    message.toXMLStream(outputStream);
    outputStream.close();

    // Parsing reads the file with the little-endian decoder that matches what toXMLStream wrote.
    message = Message.parse(new FileInputStream(tmpFile));

    container = (ParameterList)message.getElement("container");
    SingleParameter element = (SingleParameter)container.getElement("NCAID");
    int ncaID = element.getIntValue();

    System.out.println("ncaID = " + ncaID);
  }
}
