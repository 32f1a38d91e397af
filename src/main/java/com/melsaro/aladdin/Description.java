/*
 * Describes an object to search for: a micclass string kept apart from a map of named attributes,
 * each wrapped in a DescriptionEntry that records whether its value is a regular expression.
 * deserialize fills it from a ParameterList, translating attribute names through StringUtils and
 * reading an optional "regexp" attribute per parameter, while toString renders it for messages
 * such as those of ObjectNotFoundException. Serialization always throws.
 */
package com.melsaro.aladdin;

import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.Parameter;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.communication.xml.SingleParameter;
import com.melsaro.aladdin.utils.StringUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Description implements MessageSerializable {
	private String micClass;
	private Map attributes = new HashMap ();

	
	public static final String MIC_CLASS = "micclass";

	public String getMicClass () {
		return micClass;
	}

	/**
	 * Throws NullPointerException when no attribute of that name is stored; micclass never enters
	 * the map, so asking for it here throws too.
	 */
	public Object getValue (String name) {
		return ((DescriptionEntry)attributes.get(name)).getValue();
	}

	public void putValue (String name, Object value) {
		putValue(name, value, false);
	}

	/**
	 * The micclass name goes to its own field with a String cast, so its regularExpression flag is
	 * dropped and a non-String value raises ClassCastException.
	 */
	public void putValue (String name, Object value, boolean regularExpression) {
		if (name.equals(MIC_CLASS)) 
			micClass = (String)value;
		else
			attributes.put(name, new DescriptionEntry(value, regularExpression));
	}

	/**
	 * Each element is a Map.Entry keyed by attribute name with a DescriptionEntry value; micclass
	 * is not among them.
	 */
	public Iterator entries () {
		return attributes.entrySet().iterator();
	}

	public int getAttributesNo () {
		return attributes.size();
	}

	public void serialize (ParameterList list) {
		throw new SoftwareException("Description's serialization is not implemented yet");
	}


	private static final String REGEXP_ATTR_NAME =  "regexp";

	public void deserialize (ParameterList list) {

		Iterator iterator = list.iterator();
		Parameter curr;
		String currProperty;
		DescriptionEntry currEntry;

		while (iterator.hasNext()) {
			curr = (Parameter)iterator.next();
			currProperty = curr.getName();

			// micclass is matched on the raw parameter name, before any translation is applied.
			if (currProperty.equals(MIC_CLASS))
				micClass = ((SingleParameter)curr).getStringValue();
			else {
				currProperty = StringUtils.translateProperty(currProperty);
				
				if (!curr.isAttributePresent(REGEXP_ATTR_NAME)) {
					Object value = ((SingleParameter)curr).getValue();
					currEntry = new DescriptionEntry(value);
				} else {	
					SingleParameter sp = (SingleParameter)curr;
					Object value = sp.getValue();
					// Only "true" in any letter case marks a regular expression; any other value,
					// e.g. "yes", gives a plain entry.
					boolean regExp = sp.getAttribute(REGEXP_ATTR_NAME).equalsIgnoreCase("true");
					currEntry = new DescriptionEntry(value, regExp);
				}

				// A repeated name replaces the earlier entry.
				attributes.put(currProperty, currEntry);
			}			
		}
	}

	/**
	 * Example: no micclass and one regular-expression attribute label=OK gives
	 * "AnyOracleObject(label=OK(Reg. Exp.))"; several entries are joined with ';' in HashMap
	 * order.
	 */
	public String toString () {
		String mic = (micClass == null) ? "AnyOracleObject" : micClass;
		
		StringBuffer buffer = new StringBuffer (mic);
		buffer.append('(');
		
		Iterator iter = attributes.entrySet().iterator();
		Map.Entry entry;

		while (iter.hasNext()) {
			entry = (Map.Entry)iter.next();
			buffer.append(entry.getKey()).append('=').append(entry.getValue());
			
			if (iter.hasNext())
				buffer.append(';');
		}
		buffer.append(')');	

		return buffer.toString();		
	}



	public static class DescriptionEntry {
		private Object value;
		private boolean regExp;
		
		DescriptionEntry (Object value) {
			this(value, false);
		}

		DescriptionEntry (Object value, boolean regularExpression) {
			this.value = value;
			this.regExp = regularExpression;
		}
		
		public Object getValue () {
			return value;
		}

		public boolean isRegExp () {
			return regExp;
		}

		public String toString () {
			String reqExp = regExp ? "(Reg. Exp.)" : "";
			return value.toString() + reqExp;
		}
	}
	

	
}
