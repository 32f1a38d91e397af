package com.melsaro.aladdin;

import com.melsaro.aladdin.recording.Operation;

/**
This particular exception is thrown for an invalid argument sent by the user to an operation. The message of this exception names the invalid operation so that it is reported to the user.
*/
public class InvalidArgumentException extends ProcessingException {
	/**
	Creates a new <CODE>InvalidArgumentException</CODE> object
	@param operation The operation that has received the wrong arguments
	*/	
	public InvalidArgumentException(Operation operation) {
		// The operation is rendered through its toString; a null operation prints as "null".
		super("Invalid argument or number of arguments sent to operation " + operation);
	}
}
