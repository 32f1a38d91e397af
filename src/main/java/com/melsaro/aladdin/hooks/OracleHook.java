/*
 * Receives lifecycle and event callbacks from the Oracle Forms runtime and routes each one to the
 * Rack registered for that callback's anchor. runformStarting creates and registers a rack, and
 * installs the interoperability instance for the first rack. runformShuttingDown destroys and
 * unregisters the rack, and stops interoperability and communication after the last one. The other
 * callbacks look up the rack by anchor, do nothing when none is registered, and forward the call
 * to its events handler or recorder. Each callback catches any exception and logs its message and
 * stack trace, so nothing is thrown back to the caller.
 */
package com.melsaro.aladdin.hooks;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.hooks.interfaces.OracleHookXXXX;
import com.melsaro.aladdin.services.OracleInteroperability;
import com.melsaro.javashared.agentloader.AgentClassLoader;
import com.melsaro.javashared.infra.Interoperability;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.EventObject;

import oracle.forms.engine.Runform;

public class OracleHook implements OracleHookXXXX
{
	/**
	 * One instance field, reused by each runform that starts; it is filled with version, vendor
	 * and Java version.
	 */
	private MessageFormat versionMsg = new MessageFormat(
			"Loading HP UFT Oracle Support (version {0}) ({1} {2})");

	public void runformStarting(Object anchor)
	{
		try{
			Runform runform = (Runform)anchor;
			Rack rack = new Rack(runform);

			// the first registered rack installs the interoperability instance
			RackRegistry.getInstance().getCommunication().start();
			// Communication start runs for each starting runform. The emptiness check comes before
			// registerRack, so an empty registry here means this is the first rack.
			if(!RackRegistry.getInstance().iterator().hasNext())
				Interoperability.registerInstance(new OracleInteroperability());

			RackRegistry.getInstance().registerRack(anchor,rack);
			
			//print Implementation-Version value from the manifest to standard output
			ClassLoader cl = this.getClass().getClassLoader();
			// The version stays empty unless the class was loaded by an AgentClassLoader.
			String ver = "";
			if (cl instanceof AgentClassLoader)
				ver = ((AgentClassLoader)cl).getManifestAttribute("Implementation-Version");

			String jver = System.getProperty("java.version");
			String jvendor = System.getProperty("java.vendor");

			StringBuffer msgBuff = new StringBuffer();
			// The vendor fills the second slot and the Java version the third, so the message
			// reads vendor before version.
			versionMsg.format(new Object[]{ver, jvendor, jver}, msgBuff, new FieldPosition(0));
			System.out.println(msgBuff.toString());

		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	public void runformShuttingDown(Object anchor)
	{
		try{
			Rack rack = RackRegistry.getInstance().getRack(anchor);
			if(rack == null)
				return;
			// The rack is destroyed before it is removed from the registry.
			rack.destroy();
			
			// Unregistering comes before the emptiness check, so the check sees an empty registry
			// once the last rack has left.
			RackRegistry.getInstance().unregisterRack(rack);
			// the last unregistered rack shuts down interoperability and communication
			if(!RackRegistry.getInstance().iterator().hasNext())
			{
				Interoperability.detachInstance();
				RackRegistry.getInstance().getCommunication().stop();
			}
		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	/**
	 * Maps newAnchor to the same rack as oldAnchor, so later callbacks with either anchor reach
	 * that rack. This method does not remove oldAnchor.
	 */
	public void registerHookAnchor(Object oldAnchor, Object newAnchor)
	{
		try{
			RackRegistry.getInstance().registerRack(newAnchor,
			                                        RackRegistry.getInstance().getRack(oldAnchor));
		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	public void messageReceived(Object anchor, Object message)
	{
		try{
			Rack rack = RackRegistry.getInstance().getRack(anchor);
			if(rack == null)
				return;
			rack.getEventsHandler().onMessageReceived(message);
		}catch(Exception ex){
			// This handler also logs the anchor and the message, to identify which delivery
			// failed.
			Logging.error("anchor obj " + anchor);
			Logging.error("message obj "+ message);
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	public void messageQueued(Object anchor, Object message)
	{
		try{
			Rack rack = RackRegistry.getInstance().getRack(anchor);
			if(rack == null)
				return;
			rack.getEventsHandler().onMessageQueued(message);
		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	public void processEventStarted(Object anchor, int eventType)
	{
		try{
			Rack rack = RackRegistry.getInstance().getRack(anchor);
			if(rack == null)
				return;
			rack.getRecorder().processEventStarted(eventType);
		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

	/**
	 * The event object is not passed on; the recorder is only told that the event processing
	 * ended, while processEventStarted passes the event type.
	 */
	public void processEventEnded(Object anchor, EventObject event)
	{
		try{
			Rack rack = RackRegistry.getInstance().getRack(anchor);
			if(rack == null)
				return;
			rack.getRecorder().processEventEnded();
		}catch(Exception ex){
			Logging.error(ex.getMessage());
			Logging.logStackTrace(ex);
		}
	}

}
