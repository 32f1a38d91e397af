/*
 * Replacement of the maker's infrastructure class Interoperability: the one instance through which
 * agents in the same VM tell each other which recordings to leave alone.
 */
package com.melsaro.javashared.infra;

public abstract class Interoperability
{
	private static Interoperability instance;

	/**
	 * Whether a plain Java recorder should skip events of src. By default it should not.
	 */
	public boolean shouldIgnoreJavaRecording(Object src)
	{
		return false;
	}

	public static synchronized void registerInstance(Interoperability i)
	{
		instance = i;
	}

	public static synchronized void detachInstance()
	{
		instance = null;
	}

	/**
	 * The registered instance, or null.
	 */
	public static synchronized Interoperability getInstance()
	{
		return instance;
	}
}
