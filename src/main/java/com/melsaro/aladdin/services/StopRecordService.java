/*
 * Stops the rack's recorder when invoked; the request and response messages are ignored.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.communication.xml.Message;

public class StopRecordService extends RackObject implements Service {

	public StopRecordService(Rack rack)
	{
		super(rack);
	}
	
	public String getName() {
		return "stop record";
	}

	public void service(Message request, Message response) {
		rack.getRecorder().stopRecord();
	}

}
