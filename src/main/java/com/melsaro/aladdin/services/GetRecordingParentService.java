package com.melsaro.aladdin.services;

import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.testobject.TestObject;

/** 
	* This service gets the recording parent of a test object.<br>
	
 */
public class GetRecordingParentService extends RackObject implements Service {
	/**
	 * The constructor.
	 * @param r the rack.
	 */
	public GetRecordingParentService(Rack r) {
		super(r);
	}
	/**
	 * Returns the service name.
	 * @return the service name.
	 */
	public String getName() {
		return "get recording parent";
	}
	/**
	 * Execute the service.
	 * @param request the message with all the request parameters.
	 * @param response the answer we build.
	 * @throws ProcessingException
	 */
	public void service(Message request, Message response) throws ProcessingException {
		// get the test object runtime id
		RuntimeID testObjectRTID = (RuntimeID)request.getSerializableElement("object", RuntimeID.class);
		
		TestObject parentTO = null;
		try {
			// A bad runtime id reaches the caller as a ProcessingException.
			TestObject testObject = rack.getTestObjectsFactory().getTestObject(testObjectRTID);
			parentTO = testObject.getRecordingParent();
			// An object with no recording parent gets no "recording parent" element at all, so
			// callers must check whether it is present.
			if(parentTO != null)
				response.addElement("recording parent", parentTO.getRuntimeID());
		}catch(InvalidRTIDException ex){
			throw new ProcessingException (ex);
		}
   }
}
