/*
 * Turns replay off through the static ReplayEngine.setReplayActive, so the call is not tied to
 * this service's rack and ignores both messages.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.NotProcessedException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.communication.xml.Message;

public class StopReplayService extends RackObject implements Service {
	
	public StopReplayService(Rack rack)
	{
		super(rack);
	}
	
	public String getName() {
		return "stop replay";
	}

	public void service(Message request, Message response) throws ProcessingException, NotProcessedException {
		ReplayEngine.setReplayActive(false);
	}

}
