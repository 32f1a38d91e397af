/*
 * Replacement of the maker's agent loader interface AgentHook: marks the hook interfaces of an agent.
 */
package com.melsaro.javashared.agentloader;

public interface AgentHook
{
}
