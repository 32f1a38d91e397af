/*
 * Reads the agent property "ShowDebugFrame" once and caches it; only "true", ignoring case, makes
 * isActive return true.
 */
package com.melsaro.aladdin.debug;

import com.melsaro.jacob.AgentEnvironment;

public class DebuggingSupport {
    private static Boolean isActive = null;

    public static boolean isActive() {
        if (isActive == null)
            isActive = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("ShowDebugFrame"));

        return isActive.booleanValue();
    }
}
