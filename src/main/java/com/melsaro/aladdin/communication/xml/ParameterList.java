/*
 * Wraps a list element whose children are named parameters or nested lists. Adders create new
 * child elements in the same owner document, give them a type through SingleParameter or content
 * through MessageSerializable, and then set the name. Getters scan the children in document order
 * for the first matching name and cast it to the expected kind.
 */
package com.melsaro.aladdin.communication.xml;

import com.melsaro.aladdin.SoftwareException;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParameterList extends Parameter {
  public static final String TAG = "list";

  ParameterList(Element domElement)
  {
    super(domElement);
  }

  /**
   * Creates a detached list element; addList appends it to this list.
   */
  ParameterList(Document document)
  {
    this(document.createElement(TAG));
  }

  public Iterator iterator()
  {
    return new ElementsIterator(domElement);
  }

  /**
   * The class needs an accessible no-argument constructor. Instantiation failures are rethrown as
   * SoftwareException, and the new instance then reads its fields from this list.
   */
  public MessageSerializable getAsSerializable(Class c)
  {
    try
    {
      MessageSerializable instance = (MessageSerializable)c.newInstance();
      instance.deserialize(this);
      return instance;
    }
    catch (InstantiationException e)
    {
      throw new SoftwareException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new SoftwareException(e);
    }
  }
  

  /**
   * Throws MessageFormatException when no child has the name; use isParameterPresent for optional
   * parameters.
   */
  public Parameter getElement(String name)
  {
    Parameter result = getElementImpl(name);
    if (result == null)
    {
      throw new MessageFormatException("Element " + name + " is not found");
    }
    else
    {
      return result;
    }
  }
  

  /**
   * A child of the wrong kind, such as a list where a single parameter is expected, fails the cast
   * with ClassCastException. A wrong type attribute fails inside SingleParameter instead.
   */
  public String getStringElement(String name)
  {
    return ((SingleParameter)getElement(name)).getStringValue();
  }

  public int getIntElement(String name)
  {
    return ((SingleParameter)getElement(name)).getIntValue();
  }

  public boolean getBooleanElement(String name)
  {
    return ((SingleParameter)getElement(name)).getBooleanValue();
  }
  
  public MessageSerializable getSerializableElement(String name, Class c)
  {
    return ((ParameterList)getElement(name)).getAsSerializable(c);
  }

  public boolean isParameterPresent(String name) {
    return getElementImpl(name) != null;
  }

 /**
   * Adds a simple element to this list.
   *
   * @param element
   *   The element to add.
   *
   */
  private void addElement(Parameter element)
  {
    // The element must belong to this list's owner document, which is why the adders create
    // children through getOwnerDocument.
    domElement.appendChild(element.domElement);
  }


  /**
   * Adds a simple element to this list.
   *
   * @return
   *   The newly added element.
   */
  private SingleParameter addSingleParameter()
  {
    SingleParameter newParameter = new SingleParameter(domElement.getOwnerDocument());
    addElement(newParameter);
    return newParameter;
  }

/**
 * Dispatches on the runtime type. An Integer 5 becomes an int parameter with text 5, null becomes
 * an empty string parameter, and an unsupported type such as a Double throws SoftwareException.
 */
public Parameter addElement(Object value)
{
  if (value instanceof String)
  {
    return addElement((String)value);
  }
  else if (value instanceof Integer)
  {
    return addElement(((Integer)value).intValue());
  }
  else if (value instanceof Boolean)
  {
    return addElement(((Boolean)value).booleanValue());
  }
    else if (value instanceof MessageSerializable)
  {
    return addElement((MessageSerializable)value);
    }
  else if (value == null)
  {
    return addElement("");
  }
  else
  {
    throw new SoftwareException("Value is not serializable. Value=" + value);
  }
}
  
public Parameter addElement(String name, Object value)
{
    Parameter newElement = addElement(value);
    newElement.setName(name);
    return newElement;
}


  public SingleParameter addElement(String value)
  {
    SingleParameter newParameter = addSingleParameter();
    newParameter.setValue(value);
    return newParameter;
  }

  public SingleParameter addElement(String name, String value)
  {
    SingleParameter newParameter = addElement(value);
    newParameter.setName(name);
    return newParameter;
  }

  public SingleParameter addElement(int value)
  {
    SingleParameter newParameter = addSingleParameter();
    newParameter.setValue(value);
    return newParameter;
  }

  public SingleParameter addElement(String name, int value)
  {
    SingleParameter newParameter = addElement(value);
    newParameter.setName(name);
    return newParameter;
  }

  public SingleParameter addElement(boolean value)
  {
    SingleParameter newParameter = addSingleParameter();
    newParameter.setValue(value);
    return newParameter;
  }

  public SingleParameter addElement(String name, boolean value)
  {
    SingleParameter newParameter = addElement(value);
    newParameter.setName(name);
    return newParameter;
  }

  /**
   * The value fills a new unnamed child list through its own serialize method.
   */
  public ParameterList addElement(MessageSerializable value)
  {
    ParameterList newList = addList();
    value.serialize(newList);
    return newList;
  }

  public ParameterList addElement(String name, MessageSerializable value)
  {
    ParameterList newList = addElement(value);
    newList.setName(name);
    return newList;
  }


  public ParameterList addList() {
    ParameterList list = new ParameterList(domElement.getOwnerDocument());
    addElement(list);
    return list;
  }

  public ParameterList addList(String name) {
    ParameterList parameterList = addList();
    parameterList.setName(name);
    return parameterList;
  }

  /**
   * Returns the first match, so with duplicate names the later children are never returned. A
   * child without a name attribute reads as the empty string, so it matches an empty name.
   */
  private Parameter getElementImpl(String name)
  {
    Iterator iterator = iterator();
    while (iterator.hasNext())
    {
      Parameter parameter = (Parameter)iterator.next();
      if (parameter.getName().equals(name))
      {
        return parameter;
      }
    }
    return null;
  }

}
