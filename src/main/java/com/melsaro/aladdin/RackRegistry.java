package com.melsaro.aladdin;

import com.melsaro.aladdin.communication.CommunicationChannel;
import com.melsaro.aladdin.communication.MessageProcessorImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
This is the registry of all Racks associated to a running Forms application. The <CODE>RackRegistry</CODE> maps keys
identifying running Forms applications to their <CODE>Rack</CODE>s.
<CODE>RackRegistry</CODE> is implemented as a singleton.
@see com.melsaro.aladdin.Rack
@see oracle.forms.engine.Runform
*/
public class RackRegistry {
	/**
	 * Eager singleton. Loading the class also builds and starts the communication channel.
	 */
	private static final RackRegistry instance = new RackRegistry();

	/**
	 * Not synchronised. One Rack may be bound under several keys.
	 */
	private final Map rackMap = new HashMap ();
	
	private CommunicationChannel commChannel = null;

	private RackRegistry() {
		commChannel = new CommunicationChannel (new MessageProcessorImpl());
		commChannel.start();
	}
	
	/**
	Returns the unique instance of the current object
	@return The unique instance of the current object
	*/
	public static RackRegistry getInstance() {
		return instance;
	}
	
	/**
	Returns the <CODE>Rack</CODE> object associated to the specified Forms application
	@param runform The key that indicates the running Forms application
	@return The <CODE>Rack</CODE> object associated to the specified Forms application
	@see com.melsaro.aladdin.Rack
	*/
	public Rack getRack(Object runform) {
		// Returns null for a key that was never registered.
		return (Rack)rackMap.get(runform);
	}

	/**
	 * Returns an iterator on all racks collected by the registry
	 * @return An iterator on all racks collected by the registry
	 */
	public Iterator iterator() {
		// Copies the values into a HashSet, so a Rack bound under several keys is returned once
		// and iteration is detached from the map.
		return new HashSet (rackMap.values()).iterator();
	}

	/**
	Binds the specified forms runform key to the specified Rack
	@param runformKey The key associated to the Rack
	@param rack The Rack to be associated
	*/
	public void registerRack(Object runformKey, Rack rack) {
		// An existing binding for the same key is replaced.
		rackMap.put(runformKey, rack);
	}



	/**
	 * Removes every key bound to the given Rack; a null Rack does nothing.
	 */
	public void unregisterRack (Rack rack) {

		if (rack == null)
			return;

		List keysToBeRemoved = new ArrayList ();
		Iterator iterator = rackMap.entrySet().iterator();
		
		if (iterator == null)
			return;

		Map.Entry entry;

		while (iterator.hasNext()) {
			entry = (Map.Entry)iterator.next();

			if (entry == null)
				continue;
			
			if (entry.getValue() != null && entry.getValue().equals(rack))
				keysToBeRemoved.add(entry.getKey());
		}
		
		// Keys are removed only after the scan, so the map is never changed while its entry
		// iterator is in use.
		iterator = keysToBeRemoved.iterator();

		while (iterator.hasNext())
			rackMap.remove(iterator.next());
	}

	
	public CommunicationChannel getCommunication () {
		return commChannel;
	}

}
