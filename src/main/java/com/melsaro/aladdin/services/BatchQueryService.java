package com.melsaro.aladdin.services;

import com.melsaro.aladdin.NotProcessedException;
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

/** 
 * This service get a list of properties and test object ids and returns their values.<br>
	The request written using the following grammar: <br>
        [object{n} (String)] [names{n} lparam?(params?((param[s])*))]<br><br>

	The response written using the following grammar: [properties{n} lparam?(params?((param[s])*))]
	
 */
public class BatchQueryService extends RackObject implements Service {
	private static final String OBJECT = "object";	
	private static final String NAMES = "names";	
	private static final String PROPERTIES = "properties";

	/**
	 * The constructor.
	 * @param r the rack.
	 */
	public BatchQueryService(Rack r) {
		super(r);
	}
	/**
	 * Returns the service name.
	 * @return the service name.
	 */
	public String getName() {
		return "batch query";
	}

	/**
	 * Execute the service.
	 * @param request the message with all the request parameters.
	 * @param response the answer we build.
	 * @throws ProcessingException
	 * @throws NotProcessedException
	 */
	public void service(Message request, Message response) throws ProcessingException, NotProcessedException {	
		// Objects are numbered from 0 and read as object0, object1, and so on, until the first
		// index with no "object" parameter. A gap in the numbering therefore ends the batch, and
		// any later objects are never read.
		int i = 0;
		// get the test object runtime id
		while (request.isParameterPresent(OBJECT+i)){
			if (Logging.isDebugEx)
				Logging.debugEx("-----object"+i+"--------");
			RuntimeID objectId = (RuntimeID)request.getSerializableElement(OBJECT+i, RuntimeID.class);
			TestObject testObject = rack.getTestObjectsFactory().getTestObject(objectId);
			// Each objectN is paired with the names list of the same index, namesN.
			ParameterList names = (ParameterList)request.getElement(NAMES+i);
			//If we reach here an exception was not thrown and the properties exists
			Iterator iter=names.iterator();
			// The propertiesN list is added before any property is queried, so an object whose
			// properties are all unsupported still gets an empty list.
			ParameterList properties = response.addList(PROPERTIES+i);
			while (iter.hasNext()){
				SingleParameter singleParam = (SingleParameter)iter.next();
				String name = singleParam.getStringValue();
				// The engine is queried with the translated name, but the value is stored under
				// the name the caller sent.
				String translatedName = StringUtils.translateProperty(name); 
				try {
					Object value = QueryEngine.getProperty(testObject,translatedName );
					if (Logging.isDebugEx)
						Logging.debugEx("querying engine getproperty "+testObject+ " " +translatedName + " " +value+ " " +i);
						// Only UnsupportedPropertyException is caught here. Any other failure
						// propagates and ends the whole batch.
						properties.addElement(name, value);
					}catch (UnsupportedPropertyException ex){
						// unsupported properties are left out of the response
						Logging.error("error querying engine getproperty "+testObject+ " " +translatedName + " " + " " +i+ " " +ex.getMessage());
					}
			}
			i ++;
		}	
	}

}
