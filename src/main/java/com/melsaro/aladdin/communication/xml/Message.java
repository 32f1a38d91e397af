package com.melsaro.aladdin.communication.xml;

import com.melsaro.aladdin.UnexpectedException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Represents a message as a DOM hierarchy
 */
public class Message extends ParameterList {
	/**
	 * Root element tag of every message document built by createMessage.
	 */
	private static final String TAG = "message";
	
	/**
	 * Default encoding for outgoing XML. parse reads with INPUT_ENCODING, Java's little-endian
	 * 16-bit Unicode decoder, so both directions use little-endian wide characters.
	 */
	private static final String OUTPUT_ENCODING = "UTF-16LE";
	private static final String INPUT_ENCODING = "UnicodeLittle";
	
	/**
	 * Shared by createMessage, for new documents, and by parse.
	 */
	private static final DocumentBuilder builder;
	static {
    // Init builder factory
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

    // Create document builder
    try {
      // These settings stop the parser from reading external entities or an external DTD and leave
      // entity references unexpanded, so a parsed message cannot pull in outside content.
      builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      builderFactory.setExpandEntityReferences(false);
      builder = builderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // Should never occur
      throw new UnexpectedException(e);
    }	
	}
	
	private Message(Element domElement) {
		super(domElement);
	}
	
	/**
	 * Each call creates its own document. For example, createMessage("response") yields a root
	 * message element whose name attribute is response, with no children yet.
	 */
	public static Message createMessage(String messageName) {
	    Document document = builder.newDocument();
	    Element domMessage = document.createElement(TAG);
	    domMessage.setAttribute(NAME_ATTR, messageName);
	    document.appendChild(domMessage);

	    return new Message(domMessage);
	}

	// Shortcut method
	public static Message createErrorMessage(Throwable e) {
	    // A throwable that implements MessageSerializable writes its own fields into an unnamed
	    // list. Any other throwable becomes a list named exception holding its class name and its
	    // message.
	    Message message = createMessage(MessageType.ERROR);
	
	    // Put exception as well
	    if (e instanceof MessageSerializable) {
	      message.addElement((MessageSerializable)e);
	    }
	    else {
	      // Take some information provided by standard exception
	      ParameterList list = message.addList("exception");
	      list.addElement("class", e.getClass().getName());
	      list.addElement("reason", e.getMessage());
	    }
	
	    return message;
	}
	
	public static Message parse(byte[] xmlData)
    throws IOException, SAXException
	{
		return parse(new ByteArrayInputStream(xmlData));
	}
	
	  /**
	   * The bytes are decoded here and the parser receives characters, so any encoding named in
	   * the XML declaration is not used for decoding.
	   */
	  public static Message parse(InputStream xmlStream)
	    throws IOException, SAXException
	  {
	    // The client uses 16-bit wide characters

	    BufferedReader reader = new BufferedReader(new InputStreamReader(xmlStream, INPUT_ENCODING));
	    InputSource source = new InputSource(reader);
	    Document xmlDoc = builder.parse(source);
	    return new Message(xmlDoc.getDocumentElement());
	  }

	  /**
	   * Wire format used by CommunicationChannel: UTF-16LE, no indenting, whitespace preserved.
	   */
	  public void toXMLStream(OutputStream outputStream)
	    throws IOException
	  {
	    toXMLStream(outputStream, OUTPUT_ENCODING);
	  }

	  public void toXMLStream(OutputStream outputStream, String encoding)
	    throws IOException
	  {
	    toXMLStream(outputStream, encoding, false, true);
	  }

	  /**
	   * Serializes the whole owner document, not only this element, with CRLF line breaks and a
	   * line width of 0, which turns off line wrapping.
	   */
	  public void toXMLStream(OutputStream outputStream, String encoding, boolean bIndenting, boolean bPreserveSpace)
	    throws IOException
	  {
	    Document doc = domElement.getOwnerDocument();

	    OutputFormat format = new OutputFormat(doc);
	    format.setEncoding(encoding);
	    format.setLineSeparator("\r\n");
	    if (bIndenting)
	    {
	      format.setIndenting(true);
	    }
	    else
	    {
	      format.setIndenting(false);
	    }
	    format.setLineWidth(0);
	    format.setPreserveSpace(bPreserveSpace);
	    XMLSerializer serializer = new XMLSerializer(outputStream, format);
	    serializer.asDOMSerializer();
	    serializer.serialize(doc);
	  }
}
