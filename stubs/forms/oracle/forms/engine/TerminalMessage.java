/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.TerminalMessage: ends a batch of
 * server messages; response code 1 means the server has finished with the input.
 */
package oracle.forms.engine;

public class TerminalMessage
{
	private int responseCode;

	public TerminalMessage(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return responseCode;
	}
}
