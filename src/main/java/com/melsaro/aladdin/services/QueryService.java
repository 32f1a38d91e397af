/*
 * Answers a query message by reading several properties of one test object. It resolves the object
 * from the runtime ID in the "object" element. For each entry in the "names" list it translates
 * the name and reads the value through QueryEngine.getProperty. It then appends the value to a
 * "properties" list in the result message, keyed by the name exactly as it was sent.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.UnsupportedPropertyException;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.communication.xml.SingleParameter;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.StringUtils;
import java.util.Iterator;

public class QueryService extends RackObject implements Service {
	private static final String OBJECT = "object";
	public QueryService(Rack rack) {
		super(rack);
	}
	

	public String getName() {
		return QUERY;
	}


	public void service(Message msg, Message result) throws ProcessingException {
		// The RuntimeID class is resolved by name on first use and cached in runtimeIdClass, then
		// used to deserialize the "object" element.
		RuntimeID tstObjId = (RuntimeID)msg.getSerializableElement(OBJECT, ((runtimeIdClass == null) ? (runtimeIdClass = classForName("com.melsaro.aladdin.RuntimeID")) : runtimeIdClass));
		
		TestObject tstObj = rack.getTestObjectsFactory().getTestObject(tstObjId);
		Iterator names = ((ParameterList)msg.getElement("names")).iterator();
		ParameterList props = result.addList("properties");
		while (names.hasNext()) {
			String name = ((SingleParameter)names.next()).getStringValue();
			String propName = StringUtils.translateProperty(name);
			// An unsupported property is only logged and left out of the reply, so the properties
			// list can have fewer entries than names.
			try {
				Object val = QueryEngine.getProperty(tstObj, propName);
				// The caller sees the name it sent, not the translated one.
				props.addElement(name, val);
			} catch (UnsupportedPropertyException exc) {
				// unsupported properties are skipped, only logged
				Logging.logStackTrace(exc);
			}
		}
	}


static Class runtimeIdClass;

/**
 * Loads a class by name; a ClassNotFoundException becomes NoClassDefFoundError, an unchecked
 * error, so callers need no throws clause.
 */
static Class classForName(String name) {
   try {
      return Class.forName(name);
   }
   catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
