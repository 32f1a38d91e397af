package com.melsaro.aladdin;

/**
This particular exception is thrown when a particular object requested by the user is not found inside the object container identified by its RTID.
@see com.melsaro.aladdin.RuntimeID
*/
public class ObjectNotFoundException extends ProcessingException {
	/**
	Creates a new <CODE>ObjectNotFoundException</CODE> object
	@param rtid The <I>Run-Time Identification</I> of the container inside which the requested object was searched for
	@param description The property string identifying the seached object, as specified by the user
	@see com.melsaro.aladdin.RuntimeID
	*/
	public ObjectNotFoundException(RuntimeID rtid, Description description) {
		// Both arguments print through toString, for example "Cannot locate object
		// button(label=OK) in container RTID[...]". A null argument prints as "null".
		super("Cannot locate object " + description + " in container " + rtid);
	}
}
