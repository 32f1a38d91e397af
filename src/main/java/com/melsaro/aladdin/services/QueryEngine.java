/*
 * Reads named properties of test objects by reflection and finds a native window handle for a
 * rack's application frame. Each test object class is scanned once for public no-argument methods
 * whose names start with "getProperty". The rest of each name becomes the property name, and the
 * scan result is cached per class in a shared map. getPropertiesNames and getProperty both read
 * that cache, so only the first call for a class pays for the scan.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.UnexpectedException;
import com.melsaro.aladdin.UnsupportedPropertyException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QueryEngine {
	/**
	 * Maps each test object Class to its own map from property name to getter Method; it is filled
	 * lazily and only read or written inside getPropertiesMethodsMap.
	 */
	private static final Map methodsMap = new HashMap();
	private static final String GET_PROPERTY_PREFIX = "getProperty";


	private QueryEngine() {}
	
	
	/**
	 * Returns the property names of obj's class in ascending order, or an empty array if the class
	 * has no matching getters.
	 */
	public static String[] getPropertiesNames(TestObject obj) {
		
		Map propertyMethods = getPropertiesMethodsMap(obj);

		String[] result = new String[propertyMethods.size()];
		Iterator it = propertyMethods.keySet().iterator();
		// The array is sized from the map, so the loop takes exactly as many keys as the iterator
		// holds.
		for (int ii = 0; ii < result.length; ii++)
			result[ii] = (String)it.next();
		
		// the iterator is unsorted (and probably because it's based
		// on hash-table). the function can be sped up by simply adding
		// some kind of sorted-collection, but its unclear if its
		// needed, as the problem is only with random order of
		// printing on getPropertiesNames 		
		Arrays.sort(result, new Comparator() {
			// String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase:
			// "Text" comes before "enabled".
			public int compare(Object a, Object b) {
				return ((String)a).compareTo(((String)b));
			}
		});


		return result;
	}


	/**
	 * The name must equal a cached key exactly, with no case folding; an unknown name raises
	 * UnsupportedPropertyException before any getter runs.
	 */
	public static Object getProperty(TestObject obj, String name) throws UnsupportedPropertyException {
		Map propertyMethods = getPropertiesMethodsMap(obj);
		Method method = (Method)propertyMethods.get(name);
					
		if (method == null)
			throw new UnsupportedPropertyException(obj, name);

		try {
			Object result = method.invoke(obj, null);
			// String values are trimmed, so "  OK " is returned as "OK"; values of other types
			// pass through unchanged.
			if (result instanceof String) result = ((String)result).trim();
			return result;
		} catch (InvocationTargetException exc) {
			// A getter that threw is reported as UnexpectedException carrying the getter's own
			// exception rather than the reflection wrapper.
			throw new UnexpectedException(exc.getTargetException());
		} catch (Exception exc) {
			throw new SoftwareException(exc);
		}
	}
	
	
	/**
	 * Looks up the handle by window title first and falls back to the frame itself whenever the
	 * result is still 0, including when the title is null or blank.
	 */
	public static int getApplicationsHWND(Rack rack) {
		int hWnd = 0;
		String title = rack.getRunform().getApplet().getFrame().getTitle();
		if (title == null)
			Logging.warn("No title found for Oracle Applications");
			
		if (title != null && title.trim().length() > 0)
			hWnd = RackRegistry.getInstance().getCommunication().getApplicationsHWND(title);
		if (hWnd == 0)
			hWnd = UtilsDepot.getGUIUtils().getWinHwnd(rack.getRunform().getApplet().getFrame());
		return hWnd;
	}


	/**
	 * Synchronized so the cache check and the put happen as one step.
	 */
	private static synchronized Map getPropertiesMethodsMap(TestObject obj) {
		Class clazz = obj.getClass();
		Map propertyMethods = (Map)methodsMap.get(clazz);
			
		if (propertyMethods == null) {
			//populate propertyMethods
			propertyMethods = new HashMap();
			Method[] methods = clazz.getMethods();
			for (int ii = 0; ii < methods.length; ii++) {
				Method mtd = methods[ii];
				// getMethods includes inherited public methods, so getters declared on
				// superclasses count too; for getPropertyText the key is "Text".
				if (mtd.getName().startsWith(GET_PROPERTY_PREFIX) && (mtd.getParameterTypes().length == 0))
					propertyMethods.put(mtd.getName().substring(GET_PROPERTY_PREFIX.length()), mtd);
			}
				
			methodsMap.put(clazz, propertyMethods);
		}
			
		return propertyMethods;
	}
	
}
