/*
 * Replacement of the maker's infrastructure class Native: loads native libraries on Java 1.1 VMs.
 */
package com.melsaro.javashared.infra;

public class Native
{
	/**
	 * Only reached on a Java 1.1 VM; System.load stands in for binding the library to bindTo.
	 */
	public static void loadLibraryJava1(String absPath, Class[] bindTo)
	{
		System.load(absPath);
	}
}
