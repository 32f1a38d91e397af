package com.melsaro.aladdin;

import com.melsaro.aladdin.testobject.TestObject;

/**
This particular exception is thrown when a property is not supported by the <CODE>Aladdin Agent</CODE> for the chosen object. The message of this exception names the unsupported property and the object class so that they are reported to the user.
*/
public class UnsupportedPropertyException extends ProcessingException {
	/**
	Creates a new <CODE>UnsupportedPropertyException</CODE>
	@param object The object for which the unsupported property is requested
	@param propertyName The property not supported to return its value or set a new one
	*/	
	public UnsupportedPropertyException(TestObject object, String propertyName) {
		// A null object throws NullPointerException here, while a null propertyName prints as
		// "null". Within this package this class's simple name is unique.
		super("Property " + propertyName + " is not supported by " + object.getMicclass());
	}

}
