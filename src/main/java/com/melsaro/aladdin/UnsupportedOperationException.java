package com.melsaro.aladdin;

import com.melsaro.aladdin.recording.Operation;

/**
This particular exception is thrown when an operation is not supported by the <CODE>Aladdin Agent</CODE> for the chosen object. The message of this exception names the unsupported operation and the object class so that they are reported to the user.
*/
public class UnsupportedOperationException extends ProcessingException {
	/**
	Creates a new <CODE>UnsupportedOperationException</CODE>
	@param operation The operation that is not supported on the object for which it is requested
	*/	
	public UnsupportedOperationException(Operation operation) {
		// Within this package, the unqualified name resolves to this class rather than
		// java.lang.UnsupportedOperationException. operation.getObject() must be non-null.
		super("Operation " + operation.getName() + " is not supported by " + operation.getObject().getMicclass());
	}
}
