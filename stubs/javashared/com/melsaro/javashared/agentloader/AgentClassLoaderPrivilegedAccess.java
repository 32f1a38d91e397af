/*
 * Replacement of the maker's agent loader interface AgentClassLoaderPrivilegedAccess: what a
 * privileged action may do to its AgentClassLoader.
 */
package com.melsaro.javashared.agentloader;

public interface AgentClassLoaderPrivilegedAccess
{
	/**
	 * Adds a jar file to the loader's search path.
	 */
	public void appendPath(String jarPath);
}
