package com.melsaro.aladdin;

/**
This particular exception is thrown when the <CODE>Aladdin Agent</CODE> is not able to process the required operation. To be used carefully!
*/
public class NotProcessedException extends AladdinException {
	/**
	Constructs a new <CODE>NotProcessedException</CODE> object with the default message
	*/
	public NotProcessedException() {
		// The no-argument form uses the fixed message "Not processed". No constructor takes a
		// cause.
		this("Not processed");
	}

	
	/**
	Constructs a new <CODE>NotProcessedException</CODE> object with personalized message
	@param message The message to associate to the exception
	*/
	public NotProcessedException(String message) {
		super(message);
	}
}
