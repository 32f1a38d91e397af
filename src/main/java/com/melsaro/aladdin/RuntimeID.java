/*
 * Identifies a run-time object by a property map; the two-argument constructor fills micclass,
 * NCAID and AgentID, and the micClass and ncaID fields mirror two of them. equals and hashCode
 * cover the whole map, so ids alike in micclass and NCAID but differing in AgentID or extra
 * properties are unequal. serialize writes every property and deserialize reads them back and
 * restores both fields; the no-argument constructor leaves the map empty for deserialize.
 */
package com.melsaro.aladdin;

import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.Parameter;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.communication.xml.SingleParameter;
import com.melsaro.aladdin.nca.NCAObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RuntimeID implements MessageSerializable {
	
	private static final String MIC_CLASS_ATTR = "micclass", NCA_ID_ATTR = "NCAID", AGENT_ID_ATTR = "AgentID";
	
	private String micClass;
	private int ncaID;

	private Map properties = new HashMap(); 	

	public RuntimeID () {
	}

	public RuntimeID (String micClass, int ncaID) {
		this.ncaID = ncaID;
		this.micClass = micClass;

		putProperty(MIC_CLASS_ATTR, micClass);
		putProperty(NCA_ID_ATTR, this.ncaID);
		// Reaching RackRegistry builds its singleton on first use, which creates and starts its
		// communication channel.
		putProperty(AGENT_ID_ATTR, RackRegistry.getInstance().getCommunication().getUniqueCommunicationID());
	}

	public void putProperty(String propName, String propValue) {
		properties.put(propName, propValue);
	}

	public void putProperty(String propName, boolean bool) {
		properties.put(propName, bool ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Boxing as Integer is what lets getIntProperty and the NCAID cast in deserialize succeed.
	 */
	public void putProperty(String propName, int propValue) {
		properties.put(propName, new Integer (propValue));
	}

		
	public int getNcaID () {
		return ncaID;
	}

	public NCAObject getNcaObject (Rack rack) {
		// The NCAID is looked up in the NCAObjectsCollection of the given rack, not necessarily
		// the one that created this id.
		return rack.getNCAObjects().get (getNcaID());
	}       

	public String getMicClass () {
		return micClass;
	}

	/**
	 * Throws NullPointerException when the property is absent.
	 */
	public String getProperty (String propName) {
		return properties.get(propName).toString();
	}

	public Object getObjectProperty(String propName) {
		return properties.get(propName);
	}

	/**
	 * Throws ClassCastException when the property was stored as a String or Boolean.
	 */
	public int getIntProperty(String propName) {
		return ((Integer)properties.get(propName)).intValue();		
	}
	
	public boolean getBooleanProperty (String propName) {
		return ((Boolean)properties.get(propName)).booleanValue();		
	}
	
	public boolean propertyExists (String propertyName) {
		return properties.containsKey(propertyName);
	}

	public void serialize (ParameterList list) {
		Iterator iterator = properties.entrySet().iterator();
		Map.Entry entry;
		
		while (iterator.hasNext()) {
			entry = (Map.Entry)iterator.next();
			list.addElement((String)entry.getKey(), entry.getValue());
		}
	}	

	public void deserialize (ParameterList list) {
		Iterator iterator = list.iterator();
		Parameter curr;

		while (iterator.hasNext()) {
			curr = (Parameter)iterator.next();
			String name = curr.getName();
			// Every parameter must be a SingleParameter; a name already present is overwritten
			// while other properties stay.
			Object value = ((SingleParameter)curr).getValue();

			properties.put(name, value);
		}

		micClass = (String)properties.get(MIC_CLASS_ATTR);
		// NCAID must be present and an Integer, otherwise this throws NullPointerException or
		// ClassCastException.
		ncaID = ((Integer)properties.get(NCA_ID_ATTR)).intValue();
	}
	

	public boolean equals (Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof RuntimeID))
			return false;

		RuntimeID rtid = (RuntimeID)obj;

		// The size check catches properties present only in rtid, since the loop checks only this
		// map's keys.
		if (properties.size() != rtid.properties.size())
			return false;
		
		Iterator it = properties.entrySet().iterator();
		Map.Entry entry;

		while (it.hasNext()) {
			entry = (Map.Entry)it.next();

			if (!entry.getValue().equals(rtid.properties.get(entry.getKey())))
				return false;
		}

		return true;
	}


	public int hashCode () {
		// Starts at 17 and folds in each key and value as h = 37 * h + hash; an empty map gives
		// 17.
		int hashCode = 17;
		Iterator it = properties.entrySet().iterator();
		Map.Entry entry;
		
		while (it.hasNext()) {
			entry = (Map.Entry)it.next();
			hashCode = 37 * hashCode + entry.getKey().hashCode();
			hashCode = 37 * hashCode + entry.getValue().hashCode();
		}
		
		return hashCode;
	}


		
	public String toString() {
		// Each pair is written as key:value followed by ';' in map order, so a lone NCAID of 5
		// gives "RTID[NCAID:5;]".
		String result = "RTID[";
		Iterator it = properties.entrySet().iterator();
		Map.Entry entry;
		String key;
		Object value; 

		while (it.hasNext()) {
			entry = (Map.Entry)it.next();
			key = (String)entry.getKey();
			value = entry.getValue();
			result = result + key + ":" + value + ";";
		}

		result = result + "]";
		return result;
	}
}
