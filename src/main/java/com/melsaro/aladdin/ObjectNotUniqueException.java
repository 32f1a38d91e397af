package com.melsaro.aladdin;

/**
This particular exception is thrown when an object indicated by the user is found not to be unique in the container. The message of this exception contains the description identifying the ambiguous set of objects.
*/
public class ObjectNotUniqueException extends ProcessingException {
	/**
	Creates a new <CODE>ObjectNotUniqueException</CODE> object
	@param rtid The <I>Run-Time Identification</I> of the container inside which the requested object was searched for
	@param description The description string identifying the searched object, as specified by the user
	@see com.melsaro.aladdin.RuntimeID
	*/
	public ObjectNotUniqueException(RuntimeID rtid, Description description) {
		// Both arguments print through toString, for example "More than one object match
		// description button(label=OK) in container RTID[...]". A null argument prints as "null".
		super("More than one object match description " + description + " in container " + rtid);
	}
}
