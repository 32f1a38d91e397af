/*
 * Subclasses the shared GeneralUtils base, adding only a protected constructor.
 */
package com.melsaro.aladdin.utils;

public class GeneralUtils extends com.melsaro.jacob.utils.GeneralUtils {

    protected GeneralUtils() {
    }
}
