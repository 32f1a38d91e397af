package com.melsaro.aladdin;

/**
This particular exception represents a software internal error into the <CODE>Aladdin Agent</CODE>. It is used by the run-time environment when it is not able to execute an operation or an unexpected situation occurs.
*/

public class SoftwareException extends AladdinRuntimeException {
	/**
	 * Unchecked. With a cause, getMessage returns the cause's message alone.
	 */
	public SoftwareException(Throwable cause) {
		super(cause);
	}

	public SoftwareException(String msg) {
		super(msg);
	}

	public SoftwareException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
