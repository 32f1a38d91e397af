package com.melsaro.aladdin.recording;

import com.melsaro.aladdin.testobject.TestObject;

/**
 * One operation on a test object: its name and parameters, recorded or replayed. The object may
 * be null (FormWindow's initial "last menu operation"). The parameters are never null.
 */
public class Operation {
	private TestObject object;
	private String name;
	private Object[] parameters;
	private Object result = null;
	private boolean activeScreenCanceled = false;
	private boolean recorded = false;

	public Operation(TestObject object, String name) {
		this(object, name, new Object[0]);
	}

	public Operation(TestObject object, String name, Object param) {
		this(object, name, new Object[] {param});
	}

	public Operation(TestObject object, String name, Object param1, Object param2) {
		this(object, name, new Object[] {param1, param2});
	}

	/**
	 * The array is the whole parameter list, not one parameter.
	 */
	public Operation(TestObject object, String name, Object[] parameters) {
		this.object = object;
		this.name = name;
		this.parameters = parameters == null ? new Object[0] : parameters;
	}

	public TestObject getObject() {
		return object;
	}

	public String getName() {
		return name;
	}

	public Object[] getParameters() {
		return parameters;
	}

	/**
	 * ReplayEngine matches these by Class identity against replay method signatures, which take
	 * primitives: Integer reports int, Boolean reports boolean, any other value its own class and
	 * null String.
	 */
	public Class[] getParameterTypes() {
		Class[] types = new Class[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			Object p = parameters[i];
			if (p instanceof Integer)
				types[i] = Integer.TYPE;
			else if (p instanceof Boolean)
				types[i] = Boolean.TYPE;
			else if (p == null)
				types[i] = String.class;
			else
				types[i] = p.getClass();
		}
		return types;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * Marks the recording with "cancel activescreen".
	 */
	public void cancelActiveScreen() {
		activeScreenCanceled = true;
	}

	public boolean isActiveScreenCanceled() {
		return activeScreenCanceled;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public boolean isRecorded() {
		return recorded;
	}

	/**
	 * Equal by name, parameters and object. Test objects are compared by RuntimeID where they have
	 * one, since the test object cache is rebuilt on every Forms message.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Operation))
			return false;
		Operation op = (Operation)obj;
		if (!equal(name, op.name) || parameters.length != op.parameters.length)
			return false;
		for (int i = 0; i < parameters.length; i++) {
			if (!equal(parameters[i], op.parameters[i]))
				return false;
		}
		return equal(objectKey(object), objectKey(op.object));
	}

	public int hashCode() {
		int hash = name == null ? 0 : name.hashCode();
		for (int i = 0; i < parameters.length; i++)
			hash = 37 * hash + (parameters[i] == null ? 0 : parameters[i].hashCode());
		Object key = objectKey(object);
		return 37 * hash + (key == null ? 0 : key.hashCode());
	}

	private static Object objectKey(TestObject to) {
		if (to != null && to.getRuntimeID() != null)
			return to.getRuntimeID();
		return to;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * For example <code>Table.SetFocus(2, "Name")</code>: the object, then the name and the
	 * parameters, Strings quoted.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(object).append('.').append(name).append('(');
		for (int i = 0; i < parameters.length; i++) {
			if (i > 0)
				buf.append(", ");
			if (parameters[i] instanceof String)
				buf.append('"').append(parameters[i]).append('"');
			else
				buf.append(parameters[i]);
		}
		return buf.append(')').toString();
	}
}
