/*
 * Stores one typed value as a param element: the type attribute is string, int or boolean, and the
 * value is the element's text. Setters append the text and set the type. Getters check the type
 * attribute before converting the text and throw MessageFormatException on a mismatch.
 */
package com.melsaro.aladdin.communication.xml;

import com.melsaro.aladdin.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a single typed parameter
 */
public class SingleParameter extends Parameter {
  public static final String TAG = "param";

  private static final String TYPE_ATTR = "type";

  private static final String STRING_TYPE = "string";
  private static final String INTEGER_TYPE = "int";
  private static final String BOOLEAN_TYPE = "boolean";

  SingleParameter(Element domElement)
  {
    super(domElement);
  }

  SingleParameter(Document document)
  {
    this(document.createElement(TAG));
  }

  /**
   * Only TEXT_NODE children are read, so CDATA sections and other child nodes contribute nothing.
   */
  private String getRawValue()
  {
    StringBuffer value = new StringBuffer();
    Node child = domElement.getFirstChild();
    while (child != null)
    {
      if (child.getNodeType() == Node.TEXT_NODE)
      {
        String text = child.getNodeValue();
                            //Skip text nodes that are empty after trimWithoutSpaces; kept nodes are appended untrimmed
                                if (text != null && StringUtils.trimWithoutSpaces(text).length()>0)
        {
          value.append(text);
        }
      }
      child = child.getNextSibling();
    }
    return value.toString();
  }

  /**
   * Boxes the value by its type attribute. A missing type reads as the empty string and, like any
   * unknown type, raises MessageFormatException.
   */
  public Object getValue()
  {
    String type = domElement.getAttribute(TYPE_ATTR);
    if (STRING_TYPE.equals(type))
    {
      return getRawValue();
    }
    else if (INTEGER_TYPE.equals(type))
    {
      return new Integer(getRawValue());
    }
    else if (BOOLEAN_TYPE.equals(type))
    {
      return Boolean.valueOf(getRawValue());
    }
    else
    {
      throw new MessageFormatException("Unexpected parameter type for " + getName() + ": " + type);
    }
  }

  public String getStringValue()
  {
    String type = domElement.getAttribute(TYPE_ATTR);
    if (!STRING_TYPE.equals(type))
    {
      throw new MessageFormatException("Type mismatch for parameter " + getName() +
                                       ": expected string, found " + type);
    }
    return getRawValue();
  }

  public int getIntValue()
  {
    String type = domElement.getAttribute(TYPE_ATTR);
    if (!INTEGER_TYPE.equals(type))
    {
      throw new MessageFormatException("Type mismatch for parameter " + getName() +
                                       ": expected int, found " + type);
    }
    // The text is parsed as written, so a non-numeric value such as 12a throws
    // NumberFormatException.
    return Integer.parseInt(getRawValue());
  }

  public boolean getBooleanValue()
  {
    String type = domElement.getAttribute(TYPE_ATTR);
    if (!BOOLEAN_TYPE.equals(type))
    {
      throw new MessageFormatException("Type mismatch for parameter " + getName() +
                                       ": expected boolean, found " + type);
    }
    // Any text other than true, in any letter case, yields false; for example, yes gives false.
    return Boolean.valueOf(getRawValue()).booleanValue();
  }
  /**
   * Appends rather than replaces; ParameterList calls each setter once on a freshly created
   * element.
   */
  private void appendValueChild(String value)
  {
    domElement.appendChild(domElement.getOwnerDocument().createTextNode(value));
  }

  void setValue(String value)
  {
    appendValueChild(value);
    domElement.setAttribute(TYPE_ATTR, STRING_TYPE);
  }

  void setValue(int value)
  {
    appendValueChild(Integer.toString(value));
    domElement.setAttribute(TYPE_ATTR, INTEGER_TYPE);
  }

  void setValue(boolean value)
  {
    appendValueChild(new Boolean(value).toString());
    domElement.setAttribute(TYPE_ATTR, BOOLEAN_TYPE);
  }
}
