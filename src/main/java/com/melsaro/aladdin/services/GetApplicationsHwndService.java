package com.melsaro.aladdin.services;

import com.melsaro.aladdin.NotProcessedException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.communication.xml.Message;

/**
 * This service retrieves the window handle of the application
 */
public class GetApplicationsHwndService extends RackObject implements Service {
	
	/**
	 * The constructor.
	 */
	public GetApplicationsHwndService(Rack rack) {
		super(rack);
	}
	
	/**
	 * Returns the service name.
	 */
	public String getName() {
		return "get applications hwnd";
	}
	
	/**
	 * No request parameters are read. The response always carries a single "hwnd" element.
	 */
	public void service(Message request, Message response) throws ProcessingException, NotProcessedException {
		response.addElement("hwnd", QueryEngine.getApplicationsHWND(this.rack));
	}
	
}
