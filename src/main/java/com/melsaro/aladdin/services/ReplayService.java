/*
 * Handles a replay message. It reads the target's runtime ID from "object", the operation name
 * from "operation" and, when present, the argument values from the "arguments" list. It builds an
 * Operation from these and hands it to ReplayEngine.replay. A non-null operation result is written
 * to the reply as "result"; otherwise the reply gets no such element.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.communication.xml.SingleParameter;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.testobject.TestObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplayService extends RackObject implements Service {
	public ReplayService(Rack rack) {
		super(rack);
	}


	public String getName() {
		return REPLAY;
	}


	public void service(Message msg, Message result) throws ProcessingException {
		RuntimeID tstObjId = (RuntimeID)msg.getSerializableElement("object", ((runtimeIdClass == null) ? (runtimeIdClass = classForName("com.melsaro.aladdin.RuntimeID")) : runtimeIdClass));
		
		String operation = msg.getStringElement("operation");
		// Missing "arguments" yields an empty array, never null.
		Object[] args = null;
		if (msg.isParameterPresent("arguments")) {
			Iterator it = ((ParameterList)msg.getElement("arguments")).iterator();
			List arguments = new ArrayList();
			// Values keep the order of the "arguments" list.
			while (it.hasNext())
				arguments.add(((SingleParameter)it.next()).getValue());
			args = arguments.toArray();
		} else
			args = new Object[0];
		
		// Only InvalidRTIDException and UnsupportedOperationException are wrapped in
		// ProcessingException; other exceptions from the lookup or the replay propagate unchanged.
		try {
			TestObject tstObj = rack.getTestObjectsFactory().getTestObject(tstObjId);
			Operation op = new Operation(tstObj, operation, args);
			ReplayEngine.replay(op);
			Object replayResult = op.getResult();
			if (replayResult != null)
				result.addElement("result", replayResult);
		} catch (InvalidRTIDException exc) {
			throw new ProcessingException(exc);
		} catch (com.melsaro.aladdin.UnsupportedOperationException exc) {
			throw new ProcessingException(exc);
		}
	}


static Class runtimeIdClass;

static Class classForName(String name) {
   try {
      return Class.forName(name);
   }
   catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
