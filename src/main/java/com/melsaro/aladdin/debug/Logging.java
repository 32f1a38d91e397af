package com.melsaro.aladdin.debug;

import com.melsaro.jacob.AgentEnvironment;

/**
 * The agent's log, written to standard error. Until initialize() is called both flags are false,
 * so only errors, warnings and printed lines appear; static initializers may log before then.
 */
public class Logging {
	/** Enables debug(). Set by initialize() from the setting "Debug" (or "DebugEx"). */
	public static boolean isDebug = false;

	/** Enables debugEx() and the extended dumps. Set from the setting "DebugEx"; implies isDebug. */
	public static boolean isDebugEx = false;

	/**
	 * Reads the settings "Debug" and "DebugEx" ("true" in any case enables them).
	 */
	public static void initialize() {
		isDebugEx = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("DebugEx")).booleanValue();
		isDebug = isDebugEx || Boolean.valueOf(AgentEnvironment.getInstance().getProperty("Debug")).booleanValue();
	}

	public static void debug(String msg) {
		if (isDebug)
			write("DEBUG", msg);
	}

	public static void debugEx(String msg) {
		if (isDebugEx)
			write("DEBUGEX", msg);
	}

	public static void error(String msg) {
		write("ERROR", msg);
	}

	public static void warn(String msg) {
		write("WARN", msg);
	}

	public static void print(String msg) {
		write("INFO", msg);
	}

	public static void logStackTrace(Throwable t) {
		t.printStackTrace(System.err);
	}

	private static void write(String level, String msg) {
		System.err.println("[aladdin " + level + " " + Thread.currentThread().getName() + "] " + msg);
	}
}
