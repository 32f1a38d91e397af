package com.melsaro.aladdin;

/**
This particular exception is thrown when a particular object requested by the user was found not associated to an NCA object in the run-time environment.
*/
public class InvalidNCAIDException extends UnexpectedException {
	/**
	Constructs an <CODE>InvalidNCAIDException</CODE> caused by another exception
	@param cause The exception that causes this to be thrown
	*/
	public InvalidNCAIDException(Throwable cause) {
		// Every constructor forwards its arguments unchanged to UnexpectedException, so message
		// and cause handling come from there.
		super(cause);
	}		

	/**
	Constructs an <CODE>InvalidNCAIDException</CODE> with a message
	@param message The message associated to the exception
	*/
	public InvalidNCAIDException(String message) {
		super(message);
	}

	/**
	Constructs an <CODE>InvalidNCAIDException</CODE> with a message and caused by another exception
	@param message The message associated to the exception
	@param cause The exception that causes this to be thrown
	*/
	public InvalidNCAIDException(String message, Throwable cause) {
		super(message, cause);
	}
}
