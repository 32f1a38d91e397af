/*
 * Iterates over the element children of a DOM element, skipping text, comments and other node
 * kinds, and wraps each one as a Parameter through Parameter.getInstance.
 */
package com.melsaro.aladdin.communication.xml;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementsIterator implements Iterator
{
  private Node next;

  public ElementsIterator(Element list)
  {
    next = list.getFirstChild();
    while (next != null && next.getNodeType() != Node.ELEMENT_NODE)
    {
      forward();
    }
  }

  public boolean hasNext()
  {
    return next != null;
  }

  public Object next()
  {
    if (next == null)
    {
      throw new NoSuchElementException();
    }

    Parameter parameter = Parameter.getInstance((Element)next);
    forward();
    return parameter;
  }

  private void forward()
  {
    // The do-while always steps past the current node before testing, so a call never returns the
    // same element twice.
    do
    {
      next = next.getNextSibling();
    } while (next != null && next.getNodeType() != Node.ELEMENT_NODE);
  }

  public void remove()
  {
    throw new java.lang.UnsupportedOperationException();
  }
}
