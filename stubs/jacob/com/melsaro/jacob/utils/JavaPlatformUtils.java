/*
 * Replacement of the maker's agent library type JavaPlatformUtils: the VM-specific utilities.
 */
package com.melsaro.jacob.utils;

public interface JavaPlatformUtils
{
}
