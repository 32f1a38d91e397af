/*
 * Adds no members of its own; ToolBar in this package implements it.
 */
package com.melsaro.aladdin.testobject;

public interface TransparentContainer extends TOContainer // marker only
{
}
