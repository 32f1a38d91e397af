package com.melsaro.aladdin;

/**
This particular exception is thrown when the <CODE>RuntimeID</CODE> sent by the user as an argument to an operation fails to identify a valid object in the target application.
The message of this exception contains the invalid RTID so that it is reported to the user.
@see com.melsaro.aladdin.RuntimeID
*/
public class InvalidRTIDException extends ProcessingException {

		public InvalidRTIDException(RuntimeID rtid) {
			// The RTID appears through RuntimeID.toString, for example
			// "RTID[micclass:button;NCAID:5;...]". Property order is not fixed.
			super("Cannot find object for  RTID " + rtid);
		}

		public InvalidRTIDException(RuntimeID rtid, Throwable cause) {
			super("Cannot find object for  RTID " + rtid, cause);
		}


}
