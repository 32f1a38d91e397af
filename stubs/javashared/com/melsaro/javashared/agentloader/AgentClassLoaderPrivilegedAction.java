/*
 * Replacement of the maker's agent loader interface AgentClassLoaderPrivilegedAction: work that
 * AgentClassLoader.doPrivileged runs with access to the loader.
 */
package com.melsaro.javashared.agentloader;

public interface AgentClassLoaderPrivilegedAction
{
	public void run(AgentClassLoaderPrivilegedAccess access) throws Exception;
}
