package com.melsaro.aladdin;

/**
This particular exception is thrown inside the run-time environment of the <CODE>Aladdin Agent</CODE> when a request cannot be carried out. It is reported to the client as an error message.
*/
public class ProcessingException extends AladdinException {
	public ProcessingException(String msg) {
		super(msg);
	}

	public ProcessingException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ProcessingException(Throwable cause) {
		super(cause);
	}
}
