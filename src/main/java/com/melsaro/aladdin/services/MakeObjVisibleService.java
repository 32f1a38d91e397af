package com.melsaro.aladdin.services;

import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.communication.xml.Message;

/** 
	* This service makes a test object visible ie scrolls its parent scrollbox to reveal it <br>
	* The request written using the following grammar: <br>
	* object (String)<br>
	*/
public class MakeObjVisibleService extends RackObject implements Service {
	private static final String OBJECT = "object";

	/**
	 * The constructor.
	 * @param r the rack.
	 */
	public MakeObjVisibleService(Rack r) {
		super(r);
	}

	/**
	 * Returns the service name.
	 * @return the service name.
	 */
	public String getName() {
		return "make object visible";
	}

	/**
	 * Execute the service.
	 * @param request the message with all the request parameters.
	 * @param response the answer we build.
	 * @throws ProcessingException
	 */
	public void service(Message request, Message response) throws ProcessingException {

		// The "object" parameter is required.
		RuntimeID objectRTID = (RuntimeID)request.getSerializableElement(OBJECT, RuntimeID.class);
		// If the lookup yields null, makeObjVisible returns at once and the response stays empty.
		MakeObjVisibleEngine.makeObjVisible(rack.getTestObjectsFactory().getTestObject(objectRTID));
	}

}
