/*
 * Replacement of the maker's host-side hook registry: the hooks that agents inject, kept by the
 * name of their hook interface, for the instrumented host code to call.
 */
package com.melsaro.javashared.agentloader;

import java.util.Hashtable;

public class AgentHooks
{
	private static Hashtable hooks = new Hashtable();

	public static void register(String interfaceName, Object hook)
	{
		hooks.put(interfaceName, hook);
	}

	/**
	 * The hook registered under the interface name, or null.
	 */
	public static Object get(String interfaceName)
	{
		return hooks.get(interfaceName);
	}
}
