/*
 * Replacement of the maker's agent library class GeneralUtils: readable names of objects for logs.
 */
package com.melsaro.jacob.utils;

import java.awt.Component;

public class GeneralUtils
{
	/**
	 * "null", a component's class and name, or another object's class.
	 */
	public String getName(Object o)
	{
		if (o == null)
			return "null";
		if (o instanceof Component)
			return o.getClass().getName() + "[" + ((Component) o).getName() + "]";
		return o.getClass().getName();
	}
}
