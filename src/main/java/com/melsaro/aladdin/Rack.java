package com.melsaro.aladdin;

import com.melsaro.aladdin.debug.DebugFrame;
import com.melsaro.aladdin.debug.DebuggingSupport;
import com.melsaro.aladdin.debug.GUITreeModel;
import com.melsaro.aladdin.debug.NCATreeModel;
import com.melsaro.aladdin.debug.TOTreeModel;
import com.melsaro.aladdin.nca.NCAObjectsCollection;
import com.melsaro.aladdin.nca.NCAObjectsFactory;
import com.melsaro.aladdin.ncaevent.NCAEventsHandler;
import com.melsaro.aladdin.recording.Recorder;
import com.melsaro.aladdin.services.Service;
import com.melsaro.aladdin.services.ServicesRegistry;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.testobject.TestObjectsFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import oracle.forms.engine.Runform;

/**
Object storage rack: this class is used to collect all concepts that must be set-up to the time an Oracle Forms application is detected.
*/
public class Rack {
	private Runform runform;
	private Map servicesMap = new HashMap ();
	private NCAObjectsFactory ncaObjectsFactory;
	private NCAObjectsCollection ncaObjectsCollection;
	private NCAEventsHandler eventsHandler;
	private TestObjectsFactory testObjectsFactory; 
	private Recorder recorder;
	/**
	 * The debug fields stay null unless debugging is active during initialize.
	 */
	private JFrame debugFrame = null;
	private NCATreeModel ncaTreeModel = null;
	private GUITreeModel guiTreeModel = null;
	private DefaultListModel recordingList = null;
	private TOTreeModel toTreeModel = null;
	private TestObject recordingObject = null;
	/**
	 * Starts true, and only destroy sets it false; nothing sets it back.
	 */
	private boolean active = true;

	/**
	Creates a new <CODE>Rack</CODE> object associated to the specified <CODE>oracle.forms.engine.Runform</CODE> object
	@param runform The Runform object that is being managed
	*/
	public Rack(Runform runform) {
		this.runform = runform;
		initialize();
	}

	
	/**
	 * Order matters here: services first, then the handler, recorder, factory and collection. Each
	 * constructor receives this Rack while it is only partly built, so fields assigned after it
	 * are still null.
	 */
	private void initialize () {
		registerServices();
		eventsHandler = new NCAEventsHandler(this);
		recorder = new Recorder(this);		
		ncaObjectsFactory = new NCAObjectsFactory(this);				
		ncaObjectsCollection = new NCAObjectsCollection(this);		
		testObjectsFactory = new TestObjectsFactory(this);

		// When debugging is inactive, the tree models, recording list and frame stay null, and
		// their getters return null.
		if (DebuggingSupport.isActive()) {
			// ncaObjectsCollection must already exist before this line.
			ncaTreeModel = new NCATreeModel(ncaObjectsCollection.getTreeRoot());
			toTreeModel = new TOTreeModel(this);
			guiTreeModel = new GUITreeModel(this);
			recordingList = new DefaultListModel ();
			debugFrame = new DebugFrame (this);
			debugFrame.setVisible(true);		
		}

		
	}

	/**
	 * Services are keyed by name, so a later service with the same name replaces an earlier one.
	 */
	private void registerServices () {
		Iterator iterator = ServicesRegistry.createServices(this);
		Service service;

		while (iterator.hasNext()) {
			service = (Service)iterator.next();
			servicesMap.put(service.getName(), service);
		}
	}

	/**
	Gets the <CODE>oracle.forms.engine.Runform</CODE> object associated to this <CODE>Rack</CODE>, so that its methods are allowed to be accessed and invoked
	@return The <CODE>oracle.forms.engine.Runform</CODE> object associated to this <CODE>Rack</CODE>
	*/
	public Runform getRunform() {
		return runform;
	}

	/**
	Gets a registered service
	@param serviceName The service name
	@return The specified service, or throws a <CODE>SoftwareException</CODE> if the service is not registered
	@see com.melsaro.aladdin.services.Service
	*/	
	public Service getService(String serviceName) {
		// Never returns null; an unregistered name throws SoftwareException.
		Service result = (Service)servicesMap.get(serviceName);

		if (result != null)
			return result;

		throw new SoftwareException("No service registered for " + serviceName);
	}

	/**
	Gets a custom events handler
	@return The custom <CODE>NCAEventsHandler</CODE> object, managing Java/Forms iteraction
	@see com.melsaro.aladdin.ncaevent.NCAEventsHandler	
	*/
	public NCAEventsHandler getEventsHandler() {
		return eventsHandler;
	}


	/**
	Returns the <CODE>Recorder</CODE> object used to manage recording process inside the application managed by this <CODE>Rack</CODE>
	@return The <CODE>Recorder</CODE> object
	@see com.melsaro.aladdin.recording.Recorder
	*/
	public Recorder getRecorder() {
		return recorder;
	}

	/**
	Returns the custom <CODE>NCAObjectsFactory</CODE> object, managing creation of <CODE>NCAObject</CODE>s on top of <CODE>NCA</CODE> ones
	@return The custom <CODE>NCAObjectsFactory</CODE> object
	@see com.melsaro.aladdin.nca.NCAObjectsFactory
	*/
	public NCAObjectsFactory getNCAObjectsFactory() {
		return ncaObjectsFactory;
	}

	/**
	Returns the custom <CODE>NCAObjectsCollection</CODE> object, managing the collectioin of <CODE>NCAObject</CODE>s detected in the managed Forms application
	@return The custom <CODE>NCAObjectsCollection</CODE> object
	@see com.melsaro.aladdin.nca.NCAObjectsCollection
	*/
	public NCAObjectsCollection getNCAObjects() {
		return ncaObjectsCollection;
	}
	
	/**
	Returns the custom <CODE>TestObjectsFactory</CODE> object, managing the creation of <CODE>TestObject</CODE>s for the detected <CODE>NCAObject</CODE>s in the managed Forms application
	@return The custom <CODE>TestObjectsFactory</CODE> object
	@see com.melsaro.aladdin.testobject.TestObjectsFactory
	*/
	public TestObjectsFactory getTestObjectsFactory() {
		return testObjectsFactory;
	}

	/**
	 * Returns null unless debugging was active when the Rack was built.
	 */
	public NCATreeModel getNCATreeModel() {
		return ncaTreeModel;
	}

	public GUITreeModel getGUITreeModel() {
		return guiTreeModel;
	}

	public TOTreeModel getTOTreeModel() {
		return toTreeModel;
	}

	public DefaultListModel getDebugRecordingListModel() {
		return recordingList;
	}

	public JFrame getDebugFrame() {
		return debugFrame;
	}

	/**
	 * Only the debug frame is disposed and the Rack marked inactive. Services and the other
	 * objects are left untouched.
	 */
	public void destroy () {
		if (DebuggingSupport.isActive())
			debugFrame.dispose();
		
		active = false;
	}
	
	public TestObject getRecordingObject() {
		return recordingObject;
	}

	public void setRecordingObject(TestObject recordingObject) {
		this.recordingObject = recordingObject;
	}
	
	public boolean isActive() {
		return active;
	}
	
	
}
