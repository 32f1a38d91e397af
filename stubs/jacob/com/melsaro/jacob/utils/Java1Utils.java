/*
 * Replacement of the maker's agent library class Java1Utils: the most basic JavaPlatformUtils.
 */
package com.melsaro.jacob.utils;

public class Java1Utils implements JavaPlatformUtils
{
}
