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

/**
 * Replays a recorded operation by reflection. Operation X maps to a public replayX method of the
 * test object, or to a method named x of the support class registered for the object's class or
 * its nearest registered ancestor.
 */
public class ReplayEngine {
	private static final String REPLAY_PREFIX = "replay";
	private static boolean isReplayActive = false;

	
	private static HashMap supportObjMap;
	private static HashMap methodsMap;
	private static HashMap supportConstructors;



	private ReplayEngine() {}


	/**
	 * Order: modal-dialog check, sync wait, method lookup, making the object visible, then the
	 * call. An unknown operation or unmatched arguments therefore fail before the GUI is touched.
	 */
	public static void replay(Operation operation) throws com.melsaro.aladdin.UnsupportedOperationException, InvalidArgumentException, ApplicationBusyException, ReplayException.ObjectDisabledException {
		Logging.debug("ReplayEngine.replay() operation: " + operation);

		final TestObject testObject = operation.getObject();
		if (testObject.isOutsideModalDialog()) {
			Logging.debug("ReplayEngine.replay() failed because window is outside modal dialog");
			throw new ReplayException.ObjectDisabledException("Object disabled because it's outside modal dialog");
		}
		Logging.debug("ReplayEngine.replay() passed modal dialog check");

		// Runform and test object must both report sync; waitForCondition gets 100 and 10 and
		// returns false if the condition never holds, and the replay is then reported as busy.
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
	 * After the call this blocks until the Runform is in sync again and, if the rack is still
	 * active, until the event queue drains (up to 20000 ms), so the next operation sees this one's
	 * effects.
	 */
	private static Object invokeReplayMethod(final Method method, TestObject testObject, Operation operation) throws ReplayException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Object target;

		// methods declared by support classes are invoked on a support object wrapping the GUI component
		Class clazz = method.getDeclaringClass();
		if ((supportObject == null ? (supportObject = classForName("com.melsaro.aladdin.support.SupportObject")) : supportObject).isAssignableFrom(clazz)) 
			target = createSupportObjectForOperation(clazz, testObject);
		else target = testObject;

		Object ret = method.invoke(target, operation.getParameters());

		// There is no timeout: it checks every 100 ms until sync, and an interruption is ignored
		// and the wait goes on.
		while (!(UtilsDepot.getReplayUtils().ncaSync(testObject.getRack().getRunform()))) {
			try {
				Logging.debug("waiting for sync " + System.currentTimeMillis());
				Thread.sleep(100);
			} catch (InterruptedException exc) {}
		}

		if (testObject.getRack().isActive()) {
			Component waitForComponent = null;
			// If the object's anchor no longer exists, for instance because the action closed its
			// window, this waits on the Runform frame instead.
			if (testObject.getAnchor().doesExist()) waitForComponent = testObject.getGuiComponent();
			else waitForComponent = testObject.getRack().getRunform().getFrame();
	
			UtilsDepot.getEventQueueUtils().waitForQueueEmpty(waitForComponent, 20000);
		}
		
		return ret;
	}


	/**
	 * Builds the support object from the first public constructor of the support class that takes
	 * one parameter accepting the GUI component. Throws ReplayException when no constructor fits.
	 */
	private static Object createSupportObjectForOperation(Class clazz, TestObject testObject) throws ReplayException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Object[] params;
		Constructor constructor = (Constructor)supportConstructors.get(getSupportClass(testObject.getClass()));
		Component guiComponent = testObject.getGuiComponent();
		if (constructor == null) {
			Class supportClass = getSupportClass(testObject.getClass());

			// getConstructors returns constructors in no set order, so when several fit, the one
			// chosen is not fixed.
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

		params = new Object[] {testObject.getGuiComponent()};
		return constructor.newInstance(params);
	}


	/**
	 * Parameter classes must be the identical Class objects in the same order; a subclass does not
	 * match. An unknown name throws UnsupportedOperationException, and a known name with no
	 * matching signature throws InvalidArgumentException.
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
	 * Built once per test-object class, then cached. Support methods are keyed by their name with
	 * the first letter capitalised (click to Click), test-object methods by the text after
	 * "replay" (replayClick to Click). Support methods are added first.
	 */
	private static synchronized Map getClassMethodsMap(Class clazz) {
		Map result = (Map)methodsMap.get(clazz);
		if (result == null) {
			result = new HashMap();
			Class supportClass = getSupportClass(clazz);
			if (supportClass != null) {
				Logging.debug("support class of " + clazz + " is " + supportClass);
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
	 * Walks from clazz up to, but not including, TestObject and returns the first registered
	 * support class, or null. clazz must be TestObject or a subclass of it.
	 */
	private static Class getSupportClass(Class clazz) {
		Class supportClass = null;
		Class obj = clazz;
		while (obj != (testObject == null ? (testObject = classForName("com.melsaro.aladdin.testobject.TestObject")) : testObject)) {
			supportClass = (Class)supportObjMap.get(obj);
			if (supportClass != null)
				break;
			obj = obj.getSuperclass();
		}

		return supportClass;
	}


	/**
	 * Only the first method already in the list is compared; a method from a different TestObject
	 * class replaces the whole list instead of joining it as an overload.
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
			   (testObject == null ? (testObject = classForName("com.melsaro.aladdin.testobject.TestObject")) : testObject).isAssignableFrom(mtd.getDeclaringClass()))
			    createNewMapList(map, name, mtd);
			else methodsList.add(mtd);
		}
	}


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


static Class button;

static Class pushButtonSupport;

static Class checkBoxField;

static Class checkboxSupport;

static Class comboBoxField;

static Class comboSupport;

static Class tree;

static Class treeSupport;

static Class formWindow;

static Class windowSupport;

static Class tabControl;

static Class tabPanelSupport;

static Class tList;

static Class listSupport;

static Class textField;

static Class textFieldSupport;

static Class textArea;

static Class textAreaSupport;

static Class supportObject;

static Class testObject;

	static {
		supportObjMap = new HashMap(9);

		supportObjMap.put((button == null ? (button = classForName("com.melsaro.aladdin.testobject.Button")) : button), (pushButtonSupport == null ? (pushButtonSupport = classForName("com.melsaro.aladdin.support.PushButtonSupport")) : pushButtonSupport));
		supportObjMap.put((checkBoxField == null ? (checkBoxField = classForName("com.melsaro.aladdin.testobject.CheckBoxField")) : checkBoxField), (checkboxSupport == null ? (checkboxSupport = classForName("com.melsaro.aladdin.support.CheckboxSupport")) : checkboxSupport));
		supportObjMap.put((comboBoxField == null ? (comboBoxField = classForName("com.melsaro.aladdin.testobject.ComboBoxField")) : comboBoxField), (comboSupport == null ? (comboSupport = classForName("com.melsaro.aladdin.support.ComboSupport")) : comboSupport));
		supportObjMap.put((tree == null ? (tree = classForName("com.melsaro.aladdin.testobject.Tree")) : tree), (treeSupport == null ? (treeSupport = classForName("com.melsaro.aladdin.support.TreeSupport")) : treeSupport));
		supportObjMap.put((formWindow == null ? (formWindow = classForName("com.melsaro.aladdin.testobject.FormWindow")) : formWindow), (windowSupport == null ? (windowSupport = classForName("com.melsaro.aladdin.support.WindowSupport")) : windowSupport));
		supportObjMap.put((tabControl == null ? (tabControl = classForName("com.melsaro.aladdin.testobject.TabControl")) : tabControl), (tabPanelSupport == null ? (tabPanelSupport = classForName("com.melsaro.aladdin.support.TabPanelSupport")) : tabPanelSupport));
		supportObjMap.put((tList == null ? (tList = classForName("com.melsaro.aladdin.testobject.TList")) : tList), (listSupport == null ? (listSupport = classForName("com.melsaro.aladdin.support.ListSupport")) : listSupport));
		supportObjMap.put((textField == null ? (textField = classForName("com.melsaro.aladdin.testobject.TextField")) : textField), (textFieldSupport == null ? (textFieldSupport = classForName("com.melsaro.aladdin.support.TextFieldSupport")) : textFieldSupport));
		supportObjMap.put((textArea == null ? (textArea = classForName("com.melsaro.aladdin.testobject.TextArea")) : textArea), (textAreaSupport == null ? (textAreaSupport = classForName("com.melsaro.aladdin.support.TextAreaSupport")) : textAreaSupport));

		// The numbers are only initial capacities; the maps grow as classes are cached.
		methodsMap = new HashMap(25);
		supportConstructors = new HashMap(9);
	}

static Class classForName(String name) {
   try {
      return Class.forName(name);
   }
   catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
}
}
