/*
 * Replays a recorded operation on a test object by reflection. replay checks that the object is
 * not outside a modal dialog and waits for the application to sync. It then picks a method by
 * operation name and exact parameter types, makes the object visible, invokes the method and
 * stores any non-null return as the operation's result. Candidate methods come from the public
 * methods of a support class registered for the object's class or nearest ancestor, and from the
 * object's own public methods prefixed "replay". Support-class methods run on a new support object
 * built around the GUI component; the rest run on the test object itself.
 */
package com.melsaro.aladdin.services;

import com.melsaro.aladdin.ApplicationBusyException;
import com.melsaro.aladdin.InvalidArgumentException;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.UnexpectedException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.Condition;
import com.melsaro.aladdin.utils.StringUtils;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReplayEngine {
	private static final String REPLAY_PREFIX = "replay";
	/**
	 * Static flag touched only through isReplayActive and setReplayActive; nothing else in this
	 * class reads it.
	 */
	private static boolean isReplayActive = false;

	
	/**
	 * Test object class to support class; filled once in the static initializer with nine pairs.
	 */
	private static HashMap supportObjMap;
	/**
	 * Test object class to a map from operation name to a list of candidate Methods, built lazily
	 * by getClassMethodsMap.
	 */
	private static HashMap methodsMap;
	/**
	 * Support class to the one-argument constructor chosen for it, filled by
	 * createSupportObjectForOperation.
	 */
	private static HashMap supportConstructors;



	private ReplayEngine() {}


	/**
	 * The modal check runs before any waiting, and the method is looked up before makeObjVisible,
	 * so an unknown operation or wrong argument types fail without touching the GUI.
	 */
	public static void replay(Operation operation) throws com.melsaro.aladdin.UnsupportedOperationException, InvalidArgumentException, ApplicationBusyException, ReplayException.ObjectDisabledException {
		Logging.debug("ReplayEngine.replay() operation: " + operation);

		final TestObject testObject = operation.getObject();
		if (testObject.isOutsideModalDialog()) {
			Logging.debug("ReplayEngine.replay() failed because window is outside modal dialog");
			throw new ReplayException.ObjectDisabledException("Object disabled because it's outside modal dialog");
		}
		Logging.debug("ReplayEngine.replay() passed modal dialog check");

		// The condition needs both the runform sync and the object's own sync; if it is not met
		// within the limits set by the two numeric arguments, replay fails with
		// ApplicationBusyException.
		boolean syncResult = UtilsDepot.getReplayUtils().waitForCondition(new Condition() {
			public boolean isSatisfied() {
				return (UtilsDepot.getReplayUtils().ncaSync(testObject.getRack().getRunform()) && testObject.testObjectSync());
			}
		}, 100, 10);
		if (!syncResult) {
			Logging.debug("ReplayEngine.replay() failed on sync");
			throw new com.melsaro.aladdin.ApplicationBusyException("Oracle Forms busy");
		}

			Logging.debug("ReplayEngine.replay() test object is " + testObject);
			Method replayMethod = findReplayMethod(testObject, operation);
			Logging.debug("ReplayEngine.replay() method is " + replayMethod);

			MakeObjVisibleEngine.makeObjVisible(testObject);

			// Any failure while invoking, including a ReplayException from building the support
			// object, is logged and rethrown. An exception thrown by the replay method itself
			// becomes UnexpectedException wrapping it, and everything else becomes
			// SoftwareException.
			try {
				Object result = invokeReplayMethod(replayMethod, testObject, operation);
				if (result != null)
					operation.setResult(result);
			} catch (InvocationTargetException exc) {
				Logging.error("Couldn't invoke replay method");
				Logging.logStackTrace(exc);
				throw new UnexpectedException(exc.getTargetException());
			} catch (Exception exc) {
				Logging.error("Couldn't invoke replay method");
				Logging.logStackTrace(exc);
				throw new SoftwareException(exc);
			}
	}


	/**
	 * Chooses the receiver by the method's declaring class: a SupportObject subtype means a fresh
	 * support object is built for this call; otherwise the test object is used. After the call it
	 * blocks until the runform syncs and, while the rack is active, until the event queue is empty
	 * for the chosen component.
	 */
	private static Object invokeReplayMethod(final Method method, TestObject testObject, Operation operation) throws ReplayException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Object target;

		// methods declared by support classes are invoked on a support object wrapping the GUI component
		Class clazz = method.getDeclaringClass();
		if ((supportObjectClass == null ? (supportObjectClass = classForName("com.melsaro.aladdin.support.SupportObject")) : supportObjectClass).isAssignableFrom(clazz)) 
			target = createSupportObjectForOperation(clazz, testObject);
		else target = testObject;

		// findReplayMethod has already matched the types of these arguments to this method's
		// parameters.
		Object ret = method.invoke(target, operation.getParameters());

		// Polls every 100 ms with no upper bound; an interrupt only ends the current sleep, and
		// polling continues.
		while (!(UtilsDepot.getReplayUtils().ncaSync(testObject.getRack().getRunform()))) {
			try {
				Logging.debug("waiting for sync " + System.currentTimeMillis());
				Thread.sleep(100);
			} catch (InterruptedException exc) {}
		}

		if (testObject.getRack().isActive()) {
			Component waitForComponent = null;
			// The object's own component is used while its anchor exists; otherwise the runform's
			// frame is used.
			if (testObject.getAnchor().doesExist()) waitForComponent = testObject.getGuiComponent();
			else waitForComponent = testObject.getRack().getRunform().getFrame();
	
			UtilsDepot.getEventQueueUtils().waitForQueueEmpty(waitForComponent, 20000);
		}
		
		return ret;
	}


	/**
	 * Looks up the constructor by the support class of testObject's class. On a cache miss it
	 * scans that class's public constructors for the first with one parameter whose type accepts
	 * the GUI component. If none does, a ReplayException names both classes; otherwise the
	 * constructor is cached.
	 */
	private static Object createSupportObjectForOperation(Class clazz, TestObject testObject) throws ReplayException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Constructor constructor = (Constructor)supportConstructors.get(getSupportClass(testObject.getClass()));
		Component guiComponent = testObject.getGuiComponent();
		if (constructor == null) {
			Class supportClass = getSupportClass(testObject.getClass());

			for (int ii = 0; ii < supportClass.getConstructors().length; ii++) {
				Constructor con = supportClass.getConstructors()[ii];
				if ((con.getParameterTypes().length == 1) && (con.getParameterTypes()[0].isInstance(guiComponent))) {
					constructor = con;
					break;
				}
			}
			if (constructor == null) throw new ReplayException("Couldn't find proper constructor of " + supportClass + " for " + guiComponent.getClass());

			supportConstructors.put(supportClass, constructor);
		}

		// Each call returns a new support object; only the constructor is cached.
		return constructor.newInstance(new Object[] {testObject.getGuiComponent()});
	}


	/**
	 * Returns the first candidate whose parameter types equal the operation's types position by
	 * position. Types are compared by identity, so a parameter of type Object does not match
	 * String, and int does not match Integer. An unknown name gives UnsupportedOperationException;
	 * a known name with no matching signature gives InvalidArgumentException.
	 */
	private static Method findReplayMethod(TestObject obj, Operation operation) throws com.melsaro.aladdin.UnsupportedOperationException, InvalidArgumentException {
		Logging.debug("ReplayEngine.findReplayMethod(): " + obj.getMicclass() + " operation:" + operation.getName());
		Map methods = getClassMethodsMap(obj.getClass());
		List methodsList = (List)methods.get(operation.getName());
		if (methodsList == null)
			throw new com.melsaro.aladdin.UnsupportedOperationException(operation);
					
		Class[] parameters = operation.getParameterTypes();

		for(int ii = 0; ii < methodsList.size(); ii++) {
			Method mtd = (Method)methodsList.get(ii);
			Logging.debug("ReplayEngine.findReplayMethod(): curMethod: " + mtd);
			Class[] curParams = mtd.getParameterTypes();
			if (curParams.length == parameters.length) {
				boolean parametersOk = true;
				for (int jj = 0; jj < curParams.length; jj++) {
					if (curParams[jj] != parameters[jj]) {
						parametersOk = false;
						break;
					}
				}
				if (parametersOk)
					return mtd;
			}
		}

		throw new InvalidArgumentException(operation);
	}


	/**
	 * Builds the name-to-methods map for clazz once and caches it; synchronized so the check and
	 * the put happen as one step. Support-class methods go in first under names passed through
	 * StringUtils.capitalizeFirstLetter. Then clazz's methods starting with "replay" go in under
	 * their suffix, e.g. replaySetText under "SetText", so putMethodInMap can let them displace
	 * same-named support methods.
	 */
	private static synchronized Map getClassMethodsMap(Class clazz) {
		Map result = (Map)methodsMap.get(clazz);
		if (result == null) {
			result = new HashMap();
			Class supportClass = getSupportClass(clazz);
			if (supportClass != null) {
				Logging.debug("support class of " + clazz + " is " + supportClass);
				// All public methods of the support class are added, inherited ones included, with
				// no name filter.
				Method[] methods = supportClass.getMethods();
				for (int ii = 0; ii < methods.length; ii++) {
					Method mtd = methods[ii];
					putMethodInMap(mtd, result, StringUtils.capitalizeFirstLetter(mtd.getName()));
				}
			} else Logging.debug("no support class for " + clazz);
			
			Method[] methods = clazz.getMethods();
			for (int ii = 0; ii < methods.length; ii++) {
				Method mtd = methods[ii];
				if (mtd.getName().startsWith(REPLAY_PREFIX)) {
					putMethodInMap(mtd, result, mtd.getName().substring(REPLAY_PREFIX.length()));
				}
			}
				
			methodsMap.put(clazz, result);
		}

		return result;
	}


	/**
	 * Walks up the superclass chain from clazz and returns the support class registered for the
	 * nearest class, stopping before TestObject, or null when none matches. A subclass of
	 * TextField with no entry of its own gets TextFieldSupport.
	 */
	private static Class getSupportClass(Class clazz) {
		Class supportClass = null;
		Class cls = clazz;
		while (cls != (testObjectClass == null ? (testObjectClass = classForName("com.melsaro.aladdin.testobject.TestObject")) : testObjectClass)) {
			supportClass = (Class)supportObjMap.get(cls);
			if (supportClass != null)
				break;
			cls = cls.getSuperclass();
		}

		return supportClass;
	}


	/**
	 * When the list exists, its first method is declared by a different class, and mtd is declared
	 * in TestObject or a subclass, the list is replaced by one holding only mtd; otherwise mtd is
	 * appended as another overload. Because support methods are added first, a replay method on
	 * the test object class wins over a same-named support method.
	 */
	private static void putMethodInMap(Method mtd, Map map, String name) {
		List methodsList = (List)map.get(name);
		if (methodsList == null)
			createNewMapList(map, name, mtd);
		else {
			//mtd (name) could be duplicated, in such case,
			//we should use one form specified by class Button as oppose to
			//being specified by class TestObject
			Method methodExist = (Method)methodsList.get(0);
			if (methodExist.getDeclaringClass() != mtd.getDeclaringClass() &&
			   (testObjectClass == null ? (testObjectClass = classForName("com.melsaro.aladdin.testobject.TestObject")) : testObjectClass).isAssignableFrom(mtd.getDeclaringClass()))
			    createNewMapList(map, name, mtd);
			else methodsList.add(mtd);
		}
	}


	/**
	 * Puts a new Vector holding only mtd under name, replacing any earlier list.
	 */
	private static void createNewMapList(Map map, String name, Method mtd) {
		List methodsList;
			methodsList = new Vector();
			methodsList.add(mtd);
			map.put(name, methodsList);
	}
	
	
	public static boolean isReplayActive() {
		return isReplayActive;
	}


	public static void setReplayActive(boolean flag) {
		isReplayActive = flag;
	}


static Class buttonClass;

static Class pushButtonSupportClass;

static Class checkBoxFieldClass;

static Class checkboxSupportClass;

static Class comboBoxFieldClass;

static Class comboSupportClass;

static Class treeClass;

static Class treeSupportClass;

static Class formWindowClass;

static Class windowSupportClass;

static Class tabControlClass;

static Class tabPanelSupportClass;

static Class tListClass;

static Class listSupportClass;

static Class textFieldClass;

static Class textFieldSupportClass;

static Class textAreaClass;

static Class textAreaSupportClass;

static Class supportObjectClass;

static Class testObjectClass;

	static {
		// getSupportClass consults only these entries. Each class is loaded by name through
		// classForName and cached in the static fields above, so a missing class makes class
		// initialization fail with NoClassDefFoundError.
		supportObjMap = new HashMap(9);

		supportObjMap.put((buttonClass == null ? (buttonClass = classForName("com.melsaro.aladdin.testobject.Button")) : buttonClass), (pushButtonSupportClass == null ? (pushButtonSupportClass = classForName("com.melsaro.aladdin.support.PushButtonSupport")) : pushButtonSupportClass));
		supportObjMap.put((checkBoxFieldClass == null ? (checkBoxFieldClass = classForName("com.melsaro.aladdin.testobject.CheckBoxField")) : checkBoxFieldClass), (checkboxSupportClass == null ? (checkboxSupportClass = classForName("com.melsaro.aladdin.support.CheckboxSupport")) : checkboxSupportClass));
		supportObjMap.put((comboBoxFieldClass == null ? (comboBoxFieldClass = classForName("com.melsaro.aladdin.testobject.ComboBoxField")) : comboBoxFieldClass), (comboSupportClass == null ? (comboSupportClass = classForName("com.melsaro.aladdin.support.ComboSupport")) : comboSupportClass));
		supportObjMap.put((treeClass == null ? (treeClass = classForName("com.melsaro.aladdin.testobject.Tree")) : treeClass), (treeSupportClass == null ? (treeSupportClass = classForName("com.melsaro.aladdin.support.TreeSupport")) : treeSupportClass));
		supportObjMap.put((formWindowClass == null ? (formWindowClass = classForName("com.melsaro.aladdin.testobject.FormWindow")) : formWindowClass), (windowSupportClass == null ? (windowSupportClass = classForName("com.melsaro.aladdin.support.WindowSupport")) : windowSupportClass));
		supportObjMap.put((tabControlClass == null ? (tabControlClass = classForName("com.melsaro.aladdin.testobject.TabControl")) : tabControlClass), (tabPanelSupportClass == null ? (tabPanelSupportClass = classForName("com.melsaro.aladdin.support.TabPanelSupport")) : tabPanelSupportClass));
		supportObjMap.put((tListClass == null ? (tListClass = classForName("com.melsaro.aladdin.testobject.TList")) : tListClass), (listSupportClass == null ? (listSupportClass = classForName("com.melsaro.aladdin.support.ListSupport")) : listSupportClass));
		supportObjMap.put((textFieldClass == null ? (textFieldClass = classForName("com.melsaro.aladdin.testobject.TextField")) : textFieldClass), (textFieldSupportClass == null ? (textFieldSupportClass = classForName("com.melsaro.aladdin.support.TextFieldSupport")) : textFieldSupportClass));
		supportObjMap.put((textAreaClass == null ? (textAreaClass = classForName("com.melsaro.aladdin.testobject.TextArea")) : textAreaClass), (textAreaSupportClass == null ? (textAreaSupportClass = classForName("com.melsaro.aladdin.support.TextAreaSupport")) : textAreaSupportClass));

		// Both caches start empty and fill on demand.
		methodsMap = new HashMap(25);
		supportConstructors = new HashMap(9);
	}

/**
 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so callers need no throws
 * clause.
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
