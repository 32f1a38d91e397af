/*
 * Stand-in for the Oracle Applications client class oracle.apps.fnd.formsClient.ChoiceBoxMessenger:
 * the handler of a choice box (class 1000), an Applications message dialog. The stand-in's server
 * opens none.
 */
package oracle.apps.fnd.formsClient;

import java.awt.Component;

import oracle.forms.engine.MessageHandler;

public class ChoiceBoxMessenger implements MessageHandler
{
	private int id;
	private Dispatcher dispatcher;
	private Component choiceBox;

	public ChoiceBoxMessenger(int id, Dispatcher dispatcher, Component choiceBox)
	{
		this.id = id;
		this.dispatcher = dispatcher;
		this.choiceBox = choiceBox;
	}

	public Component getChoiceBox()
	{
		return choiceBox;
	}

	public int getHandlerId()
	{
		return id;
	}

	public int getHandlerClassId()
	{
		return 1000;
	}

	public Dispatcher getDispatcher()
	{
		return dispatcher;
	}
}
