package com.melsaro.aladdin;

/**
This particular exception is thrown by the <CODE>Aladdin Agent</CODE> when a running Oracle Forms application is busy.
*/
public class ApplicationBusyException extends ProcessingException {
	/**
	Creates a new <CODE>ApplicationBusyException</CODE> object
	@param message The message to associate to the exception
	*/
	public ApplicationBusyException(String message) {
		// Only a message is accepted, so no cause is ever attached.
		super(message);
	}
}
