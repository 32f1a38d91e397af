/*
 * Replacement of the maker's agent library class HookInjector: hands an agent's hook to the host side.
 */
package com.melsaro.jacob;

import com.melsaro.javashared.agentloader.AgentHooks;

public class HookInjector
{
	/**
	 * Loads hookClassName through the agent's loader, makes one instance and registers it on the host
	 * side under hookInterfaceName.
	 */
	public static void injectHook(String agentId, String hookInterfaceName, String hookClassName) throws Exception
	{
		Class hookClass = Class.forName(hookClassName, true, HookInjector.class.getClassLoader());
		AgentHooks.register(hookInterfaceName, hookClass.newInstance());
	}
}
