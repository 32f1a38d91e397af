package com.melsaro.aladdin.services;

import com.melsaro.aladdin.ApplicationBusyException;
import com.melsaro.aladdin.Description;
import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.ProcessingException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.UnsupportedPropertyException;
import com.melsaro.aladdin.communication.xml.Message;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.testobject.TransparentContainer;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.jacob.AgentEnvironment;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 
	 * This service finds the children of a specific test object or gets all the top level test objects of the rack.<br>
	The response written using the following grammar: [children lparam?(objects?((object[s])*))]
 */
public class FindChildrenService extends RackObject implements Service {
	private static final String CONTAINER= "container";	
	private static final String DESCRIPTION = "description";	
	private static final String CHILDREN = "children";	
	private static final String REPLAY_ON_CHILD_OPERATION = "replay on child operation";	

	/**
	 * This is read once, when the class loads. A missing property gives false, because
	 * Boolean.valueOf(null) is false.
	 */
	private static boolean bUseRevertChildrenOrder = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("UseRevertOrderOfChildren")).booleanValue();

	private static PatternCompiler compiler = new Perl5Compiler();
	private static PatternMatcher matcher = new Perl5Matcher();
	/**
	 * The constructor.
	 * @param r the rack.
	 */
	public FindChildrenService(Rack r) {
		super(r);
	}
	/**
	 * Returns the service name.
	 * @return the service name.
	 */
	public String getName() {
		return "find children";
	}
	/**
	 * Execute the service.
	 * @param request the message with all the request parameters.
	 * @param response the answer we build.
	 * @throws ProcessingException
	 */
	public void service(Message request, Message response) throws ProcessingException {
		// With no container parameter this stays null, and the search starts at the rack's root.
		RuntimeID containerRTID = null;
		// get the test object runtime id
		if (request.isParameterPresent(CONTAINER)){
			containerRTID = (RuntimeID)request.getSerializableElement(CONTAINER, RuntimeID.class);
		}
		Description description = (Description)request.getSerializableElement(DESCRIPTION, Description.class);
				
		// by default we vote for replay on child operation
		boolean replayOnChildOperation = true;
		// get replay on child operation parameter if it exists
		if (request.isParameterPresent(REPLAY_ON_CHILD_OPERATION)){
			replayOnChildOperation = request.getBooleanElement(REPLAY_ON_CHILD_OPERATION);
		}
		
		//If we reach here an exception was not thrown and the properties exists
		List children = null;
		// Only InvalidRTIDException is wrapped here. ApplicationBusyException passes through
		// unchanged.
		try {
			children = findChildren(containerRTID, description, replayOnChildOperation);
		} catch (InvalidRTIDException ex) {
			throw new ProcessingException(ex);
		}
		// The children list is always added, even when nothing matched.
		ParameterList childList = response.addList(CHILDREN);
		for (int i = 0 ; i < children.size(); i ++){
			childList.addElement(((TestObject)children.get(i)).getRuntimeID());
		}

	}

	/**
	 * Finds matches under containerRTID, or from the root when it is null. When not recording, the
	 * forms sync runs first, and a failure throws ApplicationBusyException. A null description is
	 * not accepted, because filterList calls it directly.
	 */
	public List findChildren(RuntimeID containerRTID, Description description, boolean replayOnChildOperation) throws InvalidRTIDException, ApplicationBusyException {
		TestObject container = null;
		boolean bNeedCheckSync = !rack.getRecorder().isRecordingActive();
		// sync with oracle forms if not in recrding
		if (bNeedCheckSync){
			if (!UtilsDepot.getReplayUtils().ncaSync(rack.getRunform())){
				if (Logging.isDebugEx)
					Logging.debugEx("FindChildren failed on sync");
				throw new ApplicationBusyException("Oracle Forms busy");
			}
		}
		// get container test object. if container is null then we are looking for UI Parents
		if (containerRTID != null){
			TestObject origContainer = rack.getTestObjectsFactory().getTestObject(containerRTID);
			// The container's replayOnChildOperation runs only when the caller allows it, the
			// lookup found an object, and replay is active. A ReplayException there is only
			// logged, and the search continues.
			if (replayOnChildOperation){
				if (origContainer!= null && ReplayEngine.isReplayActive()){
					try {
						origContainer.replayOnChildOperation();
					} catch (ReplayException ex){
						Logging.logStackTrace(ex);
					}
				}
			}
			// The search runs on the object replaceByExisting returns, not on the one just looked
			// up.
			container = rack.getTestObjectsFactory().replaceByExisting(origContainer);
		}
		List list = findChildren(container, description);
		// The test object sync runs only when exactly one object matches. With zero or several
		// matches the list is returned without syncing.
		if (!rack.getRecorder().isRecordingActive() && list.size() == 1){
			if (!((TestObject)list.get(0)).testObjectSync()){
				Logging.error("FindChildren failed on test object sync");
				throw new ApplicationBusyException("Oracle Forms busy");
			}
		}
		return list;
	}
		

	/**
	 * This overload does no forms sync and no test object sync.
	 */
	public List findChildren(TestObject container, Description description) {
		if (Logging.isDebugEx) {
			Logging.debug("-----------------findChildren-----------------");
			if(container == null) {
				Logging.debug("Find top levels matching " +description);
			} else {
				Logging.debug("FindChildren of "+ container+" matching " + description);
			}
		}
				
		List list = getChildren(container);
		list = expandTransparentContainers(list);
		filterList(list, description);
		return list;
	}

	/**
	 * The size is re-read on every pass, so children appended here are themselves examined.
	 * Transparent containers nested inside one another are therefore expanded too. The containers
	 * themselves stay in the list.
	 */
	private static List expandTransparentContainers(List list){
		for (int i = 0; i < list.size(); i++) {
			TestObject to = (TestObject)list.get(i);
			if (to instanceof TransparentContainer){
				list.addAll(to.getChildren());
			}
		}
		// The filters remove elements through their iterators, and a LinkedList makes those
		// removals cheap.
		return new LinkedList(list);
	}	

	/**
	 * Filters run in this order: mic class, then description attributes, then hidden objects. The
	 * order is reversed only after all filtering, so reversing never changes which objects match.
	 */
	private void filterList(List list, Description description) {
		debugList(list, "FindChildren starting list:");
		// filter by class name
		filterByMicClass(list, description.getMicClass());
		debugList(list, "List after filter micclass "+description.getMicClass()+":");			
		filterByAttributes(list, description);
		// filter hidden test objects
		filterHiddenTOs(list);
		
		debugList(list,"Final list:");
		if (bUseRevertChildrenOrder) {
			Collections.reverse(list);
		}
	}
	
	private void debugList(List list, String message){
		if (Logging.isDebugEx){
			Logging.debug(message);
			if (list.size() != 0) {
				Iterator iter = list.iterator();
				for (int cnt = 1; iter.hasNext(); cnt++){
					TestObject to = (TestObject)iter.next();
					Logging.debug(cnt + ":" +to);
				}
			} else { 
				Logging.debug("List empty");
			}
			Logging.debug("------------------------------------------------------------");
		}
	}

	// if parent is null the root test object is returned, otherwise the children of the parent
	private List getChildren(TestObject parent){
		// A new list is built, so the filters never remove anything from the parent's own children
		// collection.
		List list = new ArrayList();
		if(parent == null){
			list.add(rack.getTestObjectsFactory().getRoot());
		}
		else {
			list.addAll(parent.getChildren());
		}

		return(list);
	}

	/**
	 * A null mic class means no class filter. The comparison is case-sensitive, unlike string
	 * attribute values.
	 */
	private static void filterByMicClass(List list, String micClass) {
		if(micClass == null){
			// nothing to do
			return;
		}
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			TestObject to = (TestObject)iter.next();
			if (!to.getMicclass().equals(micClass)) {
				iter.remove();	
			}
		}
	}

	private static void filterHiddenTOs(List list) {
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			TestObject to = (TestObject)iter.next();
			if (to.isHidden()) {
				if (Logging.isDebugEx) {
					Logging.debugEx("Removing hidden TO "+to);
				}
				iter.remove();
			}
		}
	}
	
	/**
	 * Every description entry must match, because each one narrows the list left by the previous
	 * one. An empty list skips the property queries entirely.
	 */
	private void filterByAttributes(List list, Description description) {
		if (list.size() == 0) {
			return;
		}
		Iterator iter = description.entries();
		while(iter.hasNext()){
			// get the next property
			Map.Entry entry = (Map.Entry)iter.next(); 
			String property = (String)entry.getKey();
			Description.DescriptionEntry entryValue = (Description.DescriptionEntry)entry.getValue();

			if (Logging.isDebugEx)
				Logging.debugEx("Checking property "+property+" with value "+entryValue);
			Iterator listIter = list.iterator();
			while(listIter.hasNext()) {
				TestObject candidate = (TestObject)listIter.next();
				if (!propertyMatches(candidate, property, entryValue)) {
					if (Logging.isDebugEx) {
						Logging.debugEx("Removing "+candidate);
					}
					listIter.remove();
				}
			}
			debugList(list,"List after property " + property);
		}
	}
	
	/**
	 * An unsupported property counts as a mismatch. It is not treated as a missing value.
	 */
	private boolean propertyMatches(TestObject candidate, String property, Description.DescriptionEntry entry) {
		Object value = null;
		try {
			value = QueryEngine.getProperty(candidate, property ) ;
		} catch (UnsupportedPropertyException ex){
			Logging.warn("Property " + property + " in " + candidate + " is unsupported");
			return (false);
		}
			
		if(Logging.isDebugEx){
			Logging.debugEx("Value of "+property +" in "+candidate+" is "+value);
		}
		// Check if we should do regular expression match to this object
		if(!entry.isRegExp()) {
			Object descValue = entry.getValue();
			// an empty description value matches a missing property value
			if (descValue.equals("") && value == null) {
				return true;
			}
			// strings are compared case insensitive
			if(descValue instanceof String && value instanceof String)
				return((String)descValue).equalsIgnoreCase((String)value);				
			else
			    return(descValue.equals(value));
		} else {
			try {
				Pattern pattern = compiler.compile(entry.getValue().toString());
				// matches() requires the whole value string to match the pattern. A null value
				// throws on toString(), which the catch below turns into false.
				return(matcher.matches(value.toString(), pattern));
			} catch (Exception e) {
				// Any failure here, including a pattern that does not compile, gives false. It is
				// logged only in debug mode.
				if (Logging.isDebugEx) {
					Logging.error("Error in regular expression matching of description: "+entry.getValue().toString());
					Logging.logStackTrace(e);
				}
				// Something wrong with the expression so we return false
				return(false);
			}
		}
	}

}
