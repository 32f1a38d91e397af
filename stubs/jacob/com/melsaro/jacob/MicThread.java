/*
 * Replacement of the maker's agent library interface MicThread: marks threads the agent owns.
 */
package com.melsaro.jacob;

public interface MicThread
{
}
