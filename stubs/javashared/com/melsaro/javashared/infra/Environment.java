/*
 * Replacement of the maker's infrastructure class Environment: facts about the running VM.
 */
package com.melsaro.javashared.infra;

public class Environment
{
	/**
	 * True on a Java 1.2 or later VM.
	 */
	public static boolean isJava2 = !System.getProperty("java.version").startsWith("1.1");
}
