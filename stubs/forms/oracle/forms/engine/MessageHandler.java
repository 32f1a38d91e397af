/*
 * Stand-in for the Oracle Forms client interface oracle.forms.engine.MessageHandler: the client side
 * of one server object, known by its handler id.
 */
package oracle.forms.engine;

public interface MessageHandler
{
	public int getHandlerId();

	public int getHandlerClassId();

	/**
	 * Where client messages of this handler are sent.
	 */
	public Dispatcher getDispatcher();

	/**
	 * Sends client messages to the server.
	 */
	public interface Dispatcher
	{
		public void onMessage(Message message, int flags);
	}
}
