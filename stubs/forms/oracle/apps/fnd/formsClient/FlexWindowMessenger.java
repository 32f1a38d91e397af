/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.formsClient.FlexWindowMessenger:
 * the handler of a flexfield window (class 1020). Its presence marks an Oracle Applications client;
 * the stand-in's server opens no flexfield window.
 */
package oracle.apps.fnd.formsClient;

import oracle.apps.fnd.flex.FlexWindow;
import oracle.forms.engine.MessageHandler;

public class FlexWindowMessenger implements MessageHandler
{
	private int id;
	private Dispatcher dispatcher;
	private FlexWindow flexWindow;

	public FlexWindowMessenger(int id, Dispatcher dispatcher, FlexWindow flexWindow)
	{
		this.id = id;
		this.dispatcher = dispatcher;
		this.flexWindow = flexWindow;
	}

	public FlexWindow getFlexWindow()
	{
		return flexWindow;
	}

	public int getHandlerId()
	{
		return id;
	}

	public int getHandlerClassId()
	{
		return 1020;
	}

	public Dispatcher getDispatcher()
	{
		return dispatcher;
	}
}
