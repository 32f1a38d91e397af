/*
 * Gives the debug window access to the recorder, locates test objects by a textual path, and
 * replays an operation written as "name(arg,...)" on them. findObject turns a path into
 * Descriptions, walks the rack level by level from the top, and requires exactly one match at each
 * step. replay runs with the replay flag raised, first with argument conversion and, if that
 * throws Aladdin's UnsupportedOperationException, again without it. getObjectProperties turns each
 * property of an object into a name and text pair.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.aladdin.AladdinException;
import com.melsaro.aladdin.ApplicationBusyException;
import com.melsaro.aladdin.Description;
import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.ObjectNotFoundException;
import com.melsaro.aladdin.ObjectNotUniqueException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.services.FindChildrenService;
import com.melsaro.aladdin.services.QueryEngine;
import com.melsaro.aladdin.services.ReplayEngine;
import com.melsaro.aladdin.testobject.TestObject;
import java.util.ArrayList;
import java.util.List;

import java.util.StringTokenizer;

public class DebuggingInterface extends RackObject {

	public DebuggingInterface(Rack rack_) {
		super(rack_);
	}

	public void startRecord() {
		rack.getRecorder().startRecord();
	}

	public void stopRecord() {
		rack.getRecorder().stopRecord();
	}

	public Object replay(String fullPath, String expression) throws AladdinException {
		try {
			// The flag is cleared in the finally block even when lookup, parsing or replay throws.
			ReplayEngine.setReplayActive(true);

			TestObject target = findObject(fullPath);

			try {
				Operation operation = parseOperationName(target, expression);
				ReplayEngine.replay(operation);
				return operation.getResult();
			} catch (com.melsaro.aladdin.UnsupportedOperationException e) {
			}

			// try again without type conversion
			Operation operation = parseOperationName(target, expression, false);
			ReplayEngine.replay(operation);
			return operation.getResult();

		} finally {
			ReplayEngine.setReplayActive(false);
		}
	}

	public void highlightObject(String fullPath) throws AladdinException {
		
		Highlighter.highlight(findObject(fullPath));
	}

	private TestObject findObject(String fullPath) throws ObjectNotFoundException, ObjectNotUniqueException, InvalidRTIDException, ApplicationBusyException {
		Description[] descriptions = parseObjectName(fullPath);
		// A null parent means the first description is matched at the top level; each match's
		// runtime ID becomes the parent for the next level.
		RuntimeID parent = null;
		for (int i = 0; i < descriptions.length; i++) {
			Description d = descriptions[i];

			FindChildrenService fc_service = new FindChildrenService(rack);
			List children = fc_service.findChildren(parent, d, true);

			// Both zero matches and several matches stop the walk with an exception.
			if (children.size() == 0)
				throw new ObjectNotFoundException(parent, d);
			if (children.size() > 1)
				throw new ObjectNotUniqueException(parent, d);

			parent = ((TestObject) children.get(0)).getRuntimeID();
		}

		return rack.getTestObjectsFactory().getTestObject(parent);
	}

	/**
	 * "Window(title=Main;x=1).Button(OK)" yields two descriptions: micclass=Window with title=Main
	 * and x=1, then micclass=Button with LogicalName=OK; "Button()" yields micclass only.
	 */
	private static Description[] parseObjectName(String fullPath) {
		List res = new ArrayList();
		StringTokenizer p = new StringTokenizer(fullPath, "(", true);
		while (p.hasMoreTokens()) {
			Description d = new Description();
			d.putValue("micclass", p.nextToken("("));
			p.nextToken(); // swallow parentheasis
			while (p.hasMoreTokens()) {
				String key = p.nextToken("=)");
				if (key.equals(")"))
					break; // closing bracket? done
				// A lone value without "=" before ")" is stored as the LogicalName.
				if (p.nextToken().equals(")")) {
					d.putValue("LogicalName", key);
					break;
				}
				d.putValue(key, p.nextToken(";)"));
				if (p.nextToken().equals(")"))
					break; // next token is closing bracket?
			}
			res.add(d);

			if (p.hasMoreTokens())
				p.nextToken("."); // swallow dot
		}

		return (Description[]) res.toArray(new Description[res.size()]);
	}

	private static Operation parseOperationName(TestObject target, String expression) {
		return parseOperationName(target, expression, true);
	}

	/**
	 * "click(10,TRUE)" gives the name "click" with arguments Integer 10 and the string "true";
	 * with convert false, both stay strings ("10", "TRUE").
	 */
	private static Operation parseOperationName(TestObject target, String expression, boolean convert) {
		String name = null;
		List p = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(expression, "(", true);
		while (tokens.hasMoreTokens()) {
			name = tokens.nextToken("(");

			tokens.nextToken(); // swallow opening bracket
			while (tokens.hasMoreTokens()) {
				String s = tokens.nextToken(",)");
				if (s.equals(")"))
					break;

				Object param = s;

				if (convert) {
					try {
						param = new Integer(s);
					} catch (NumberFormatException nfe) {
						// ignore
					}

					// Booleans are normalised to the lowercase strings "true" and "false", not to
					// Boolean objects.
					if (s.equalsIgnoreCase(Boolean.TRUE.toString()))
						param = Boolean.TRUE.toString();
					if (s.equalsIgnoreCase(Boolean.FALSE.toString()))
						param = Boolean.FALSE.toString();
				}

				p.add(param);

				if (tokens.nextToken().equals(")"))
					break; // next token is closing bracket?
			}

		}
		return new Operation(target, name, p.toArray());
	}

	/**
	 * Each row is {name, value}: a null value becomes "<null>", and a failed read becomes the
	 * exception's class name.
	 */
	public static String[][] getObjectProperties(TestObject object) {
		String[] names = QueryEngine.getPropertiesNames(object);

		String[][] ret = new String[names.length][2];

		for (int i = 0; i < ret.length; i++) {
			ret[i][0] = names[i];
			try {
				Object propValue = QueryEngine.getProperty(object, names[i]);
				if (propValue != null)
					ret[i][1] = propValue.toString();
				else
					ret[i][1] = "<null>";
			} catch (Exception e) {
				ret[i][1] = e.getClass().getName();
				Logging.logStackTrace(e);
			}
		}

		return ret;
	}
}
