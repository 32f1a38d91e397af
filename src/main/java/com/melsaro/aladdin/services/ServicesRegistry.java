/*
 * Keeps a fixed, ordered list of service classes and builds one instance of each for a given Rack
 * on demand. The static block loads each class by name once, when the registry class is
 * initialized. createServices then returns an iterator over that shared list. Each next() call
 * reflectively invokes the class's constructor that takes a single Rack, so services come out in
 * registration order. Each call to createServices produces a separate set of new instances.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.UnexpectedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.lang.reflect.InvocationTargetException;

public class ServicesRegistry {
	
	/**
	 * Raw list of Class objects, filled only by the static block and read by every
	 * ServicesCreator; its order is the order in which services are created.
	 */
	private static final List registry = new ArrayList();
	
	/**
	 * Lazily filled class caches; all start null, so each ternary in the static block loads its
	 * class through classForName.
	 */
	static Class findChildrenServiceClass = null;
	static Class queryServiceClass = null;
	static Class replayServiceClass = null;
	static Class startRecordServiceClass = null;
	static Class stopRecordServiceClass = null;
	static Class spyServiceClass = null;
	static Class getRecordingParentServiceClass = null;
	static Class startReplayServiceClass = null;
	static Class stopReplayServiceClass = null;
	static Class makeObjVisibleServiceClass = null;
	static Class getApplicationsHwndServiceClass = null;
	static Class batchQueryServiceClass = null;
	static Class rackClass = null;
	
	static {
		// If any listed class cannot be found, classForName throws NoClassDefFoundError and class
		// initialization of the registry fails as a whole.
		registry.add(findChildrenServiceClass==null ? (findChildrenServiceClass=classForName("com.melsaro.aladdin.services.FindChildrenService")) : findChildrenServiceClass); //find children
		registry.add(queryServiceClass==null ? (queryServiceClass=classForName("com.melsaro.aladdin.services.QueryService")) : queryServiceClass); //query
		registry.add(replayServiceClass==null ? (replayServiceClass=classForName("com.melsaro.aladdin.services.ReplayService")) : replayServiceClass); //replay object
		registry.add(startRecordServiceClass==null ? (startRecordServiceClass=classForName("com.melsaro.aladdin.services.StartRecordService")) : startRecordServiceClass); //start record
		registry.add(stopRecordServiceClass==null ? (stopRecordServiceClass=classForName("com.melsaro.aladdin.services.StopRecordService")) : stopRecordServiceClass); //stop record
		registry.add(spyServiceClass==null ? (spyServiceClass=classForName("com.melsaro.aladdin.services.SpyService")) : spyServiceClass); //spy
		registry.add(getRecordingParentServiceClass==null ? (getRecordingParentServiceClass=classForName("com.melsaro.aladdin.services.GetRecordingParentService")) : getRecordingParentServiceClass); //get recording parent
		registry.add(startReplayServiceClass==null ? (startReplayServiceClass=classForName("com.melsaro.aladdin.services.StartReplayService")) : startReplayServiceClass); //start replay
		registry.add(stopReplayServiceClass==null ? (stopReplayServiceClass=classForName("com.melsaro.aladdin.services.StopReplayService")) : stopReplayServiceClass); //stop replay
		registry.add(makeObjVisibleServiceClass==null ? (makeObjVisibleServiceClass=classForName("com.melsaro.aladdin.services.MakeObjVisibleService")) : makeObjVisibleServiceClass); //make object visible
		registry.add(getApplicationsHwndServiceClass==null ? (getApplicationsHwndServiceClass=classForName("com.melsaro.aladdin.services.GetApplicationsHwndService")) : getApplicationsHwndServiceClass); //get applications hwnd
		registry.add(batchQueryServiceClass==null ? (batchQueryServiceClass=classForName("com.melsaro.aladdin.services.BatchQueryService")) : batchQueryServiceClass); //batch query
	}
	
	private ServicesRegistry() {
	}
	
	/**
	 * Returns a new iterator on each call, and every next() builds a fresh service, so two calls
	 * never share instances.
	 */
	public static Iterator createServices(Rack rack) {
		return new ServicesCreator(rack);
	}
	
	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, keeping its
	 * message, so it can be used inside initializer expressions.
	 */
	static Class classForName(String className)
	{	
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	private static class ServicesCreator implements Iterator {
		
		/**
		 * Parameter types passed to getConstructor: the only match is a public constructor whose
		 * single parameter is exactly Rack.
		 */
		private static final Class CTOR_ARGS[] = {rackClass==null ? (rackClass=classForName("com.melsaro.aladdin.Rack")) : rackClass};
		
		private Rack rack;
		
		private Iterator classesIt;
		
		ServicesCreator(Rack rack) {
			this.rack = rack;
			classesIt = registry.iterator();
		}

		public boolean hasNext() {
			return classesIt.hasNext();
		}

		/**
		 * An exhausted list iterator throws NoSuchElementException here. A constructor that throws
		 * surfaces as InvocationTargetException, which becomes UnexpectedException. A missing or
		 * inaccessible constructor, an abstract class, or a class that is not a Service
		 * (ClassCastException) becomes SoftwareException.
		 */
		public Object next() {
			Class cls = (Class) classesIt.next();
			Service s;
			try {
				s = (Service) cls.getConstructor(CTOR_ARGS).newInstance(new Object[] {rack});
			} catch (InvocationTargetException e) {
				throw new UnexpectedException("Cannot create service from class " + cls.getName(), e);
			} catch (Exception e) {
				throw new SoftwareException("Class " + cls.getName() + " does not have a proper constructor", e);
			}
			return s;
		}

		/**
		 * The registry list is fixed, so removal is refused.
		 */
		public void remove() {
			throw new java.lang.UnsupportedOperationException();
		}

	}

}
