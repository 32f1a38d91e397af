/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.Message: a message between server
 * and client about one handler: an action code (1 create, 2 update, 3 destroy), the handler id, its
 * class id and a list of property/value pairs. A value may itself be a Message.
 */
package oracle.forms.engine;

import java.util.Vector;

public class Message
{
	private int actionCode;
	private int handlerId;
	private int handlerClassId;
	private Vector properties = new Vector();
	private Vector values = new Vector();

	public Message(int actionCode, int handlerId, int handlerClassId)
	{
		this.actionCode = actionCode;
		this.handlerId = handlerId;
		this.handlerClassId = handlerClassId;
	}

	/**
	 * A client update of one property of the handler.
	 */
	public Message(MessageHandler handler, int property, Object value)
	{
		this(2, handler == null ? 0 : handler.getHandlerId(), handler == null ? 0 : handler.getHandlerClassId());
		add(property, value);
	}

	/**
	 * Appends a property/value pair and returns this message.
	 */
	public Message add(int property, Object value)
	{
		properties.addElement(new Integer(property));
		values.addElement(value);
		return this;
	}

	public int getActionCode()
	{
		return actionCode;
	}

	public int getHandlerId()
	{
		return handlerId;
	}

	public int getHandlerClassId()
	{
		return handlerClassId;
	}

	public int size()
	{
		return properties.size();
	}

	public int getPropertyAt(int i)
	{
		return ((Integer)properties.elementAt(i)).intValue();
	}

	public Object getValueAt(int i)
	{
		return values.elementAt(i);
	}

	/**
	 * The type of a value: 2 for a String[], 1 for anything else.
	 */
	public int getPropertyTypeAt(int i)
	{
		return getValueAt(i) instanceof String[] ? 2 : 1;
	}
}
