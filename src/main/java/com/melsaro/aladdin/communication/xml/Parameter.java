/*
 * Wraps one DOM element of a message and keeps its name in the name attribute. getInstance chooses
 * the wrapper class from the tag: ParameterList for list elements and SingleParameter for any
 * other tag.
 */
package com.melsaro.aladdin.communication.xml;

import org.w3c.dom.Element;

public abstract class Parameter {
  public static final String NAME_ATTR = "name";

  protected Element domElement;

  protected Parameter(Element domElement) {
    this.domElement = domElement;
  }

 
  public void setName(String name) {
    domElement.setAttribute(NAME_ATTR, name);
  }

  public String getName() {
    return domElement.getAttribute(NAME_ATTR);
  }
  

  public void setAttribute(String name, String value) {
    domElement.setAttribute(name, value);
  }

  /**
   * DOM getAttribute returns an empty string for a missing attribute, so presence is checked
   * first, and a missing attribute raises MessageFormatException.
   */
  public String getAttribute(String name) {
    if(!isAttributePresent(name)) {
      throw new MessageFormatException("Attribute " + name + " not found");
    }
    return domElement.getAttribute(name);
  }

  public boolean isAttributePresent(String name) {
    return domElement.getAttributeNode(name) != null;
  }
  

public static Parameter getInstance(Element domElement)
{
  if (domElement.getTagName().equals(ParameterList.TAG))
  {
    return new ParameterList(domElement);
  }
  else
  {
    return new SingleParameter(domElement);
  }
}


}
