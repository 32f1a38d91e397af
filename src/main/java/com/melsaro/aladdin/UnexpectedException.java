package com.melsaro.aladdin;

/**
This particular exception marks an unexpected condition inside the <CODE>Aladdin Agent</CODE>, such as a failure of a reflected call. It is unchecked.
*/
public class UnexpectedException extends AladdinRuntimeException {
	public UnexpectedException(String msg) {
		super(msg);
	}

	public UnexpectedException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public UnexpectedException(Throwable cause) {
		super(cause);
	}
}
