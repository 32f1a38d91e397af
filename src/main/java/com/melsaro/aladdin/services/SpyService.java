/*
 * Handles the "spy" request by reading a "point" element and resolving the test object there
 * through SpyEngine. When an object is found, the response gets a new communication ID and an
 * "objects" list. That list holds the runtime IDs of the object and its non-hidden ancestors,
 * innermost first. When nothing is found, the response is left untouched. Any exception is logged
 * and rethrown as ProcessingException.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.NotProcessedException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.communication.xml.PointSerializer;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.TestObject;

import java.awt.Point;

public class SpyService extends RackObject implements Service {

	public SpyService(Rack rack) 
	{
		super(rack);
	}

	public String getName() 
	{
		return "spy";
	}

	public void service(Message request, Message response)
		throws ProcessingException, NotProcessedException
	{
		Logging.debug("SpyService.service(" + request + ", " + response + ")");
		try 
		{
			// The PointSerializer class is loaded by name on first use and cached in
			// pointSerializerClass afterwards.
			PointSerializer pos = (PointSerializer) 
				request.getSerializableElement("point", pointSerializerClass==null ? (pointSerializerClass=classForName("com.melsaro.aladdin.communication.xml.PointSerializer")) : pointSerializerClass);
			Point locationOnScreen = pos.getPoint();
			TestObject testObject = SpyEngine.getObjectByLocation(rack, locationOnScreen);
			if (testObject!=null) 
			{  
				// A communication ID is taken only when an object was found.
				int communicationID = RackRegistry.getInstance().getCommunication().getUniqueCommunicationID();
				response.addElement("communication ID", communicationID);
				Logging.debug("SPY communication ID is " + communicationID);
				ParameterList list = response.addList("objects");
				// Hidden objects are left out of the list, but the walk still continues through
				// their parents up to the root.
				while (testObject != null) 
				{
					Logging.debug("object micclass " + testObject.getMicclass() + " is hidden " + testObject.isHidden());
					if (!testObject.isHidden())
						list.addElement(testObject.getRuntimeID());
					testObject = testObject.getParent();
				}
			}
		} 
		catch (Exception e) 
		{
			// Also catches a bad cast or a missing point element, so callers only ever see
			// ProcessingException from this block.
			Logging.error("Error trying to spy");
			Logging.logStackTrace(e);
			throw new ProcessingException(e);
		}
	}

	/**
	 * Lazily set cache for the PointSerializer class, shared by all SpyService instances.
	 */
	static Class pointSerializerClass = null;
	
	static Class classForName(String className)
	{	
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
