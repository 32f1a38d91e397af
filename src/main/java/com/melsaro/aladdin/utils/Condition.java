package com.melsaro.aladdin.utils;

/** Condition test used in waiting for something.*/
public interface Condition
{
    /**
     * Returns true once the awaited state has been reached.
     */
    boolean isSatisfied();
}
