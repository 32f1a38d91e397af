/*
 * Replacement of the maker's agent library class AgentEnvironment: the agent's settings (Java system
 * properties) and where the AgentClassLoader that loaded this library found the agent.
 */
package com.melsaro.jacob;

import com.melsaro.javashared.agentloader.AgentClassLoader;

import java.io.File;

public class AgentEnvironment
{
	private static AgentEnvironment instance = new AgentEnvironment();

	public static AgentEnvironment getInstance()
	{
		return instance;
	}

	/**
	 * The setting of that name, or null when unset.
	 */
	public String getProperty(String name)
	{
		return System.getProperty(name);
	}

	/**
	 * The folder of the agent's main jar; its parent holds bin/Comm.dll. Null outside an agent loader.
	 */
	public String getClassesFolderPath()
	{
		AgentClassLoader loader = agentLoader();
		return loader == null ? null : new File(loader.getMainJarPath()).getParent();
	}

	/**
	 * The id of the agent's loader. Null outside an agent loader.
	 */
	public String getAgentId()
	{
		AgentClassLoader loader = agentLoader();
		return loader == null ? null : loader.getAgentId();
	}

	public static boolean isJava14()
	{
		return "1.4".equals(System.getProperty("java.specification.version"));
	}

	public static boolean isJava16()
	{
		return "1.6".equals(System.getProperty("java.specification.version"));
	}

	private static AgentClassLoader agentLoader()
	{
		ClassLoader loader = AgentEnvironment.class.getClassLoader();
		return loader instanceof AgentClassLoader ? (AgentClassLoader) loader : null;
	}
}
