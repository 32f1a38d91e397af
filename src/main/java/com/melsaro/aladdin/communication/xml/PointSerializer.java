/*
 * Carries a java.awt.Point in a message as int parameters x and y. The no-argument constructor
 * lets getAsSerializable create it, and deserialize then replaces the held point.
 */
package com.melsaro.aladdin.communication.xml;

import java.awt.Point;

/**
 * Serializable Point
 */

public class PointSerializer implements MessageSerializable
{
  private Point point=null;

  public PointSerializer()
  {
  }

  public PointSerializer(Point point)
  {
    this.point = point;
  }

  public Point getPoint()
  {
    return point;
  }

  public void serialize(ParameterList list)
  {
    list.addElement("x", point.x);
    list.addElement("y", point.y);
  }


  public void deserialize(ParameterList list)
  {
    int x = list.getIntElement("x");
    int y = list.getIntElement("y");
    point = new Point(x, y);
  }
}
