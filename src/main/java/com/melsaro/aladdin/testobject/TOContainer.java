package com.melsaro.aladdin.testobject;

/**
 * This is the bookmark interface to indicate that object might be treated as container.
 */
public interface TOContainer
{
}
