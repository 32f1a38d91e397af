/*
 * Defines the exception for failed replay calls, with nested subclasses naming the kind of
 * failure, such as an item not found or a parameter out of range. Callers can catch
 * ReplayException for any failure or a nested type for one case.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.ProcessingException;

public class ReplayException extends ProcessingException
{
    /**
     * Each constructor passes its message or cause unchanged to ProcessingException.
     */
    public ReplayException(Throwable t)
    {
        super(t);
    }

    public ReplayException(String str)
    {
        super(str);
    }

    public ReplayException(String str, Throwable t)
    {
        super(str, t);
    }

    public static class IllegalOperationException extends ReplayException
    {
        public IllegalOperationException(String str)
        {
            super(str);
        }
    }
    public static class ObjectDisabledException extends ReplayException
    {
        public ObjectDisabledException(String str) {
            super(str);
        }
    }
    /**
     * Thrown, for example, by Picklist when an index is outside [1, size].
     */
    public static class ParameterOutOfRangeException extends ReplayException
    {
        public ParameterOutOfRangeException(String str)
        {
            super(str);
        }
    }
    public static class IllegalParameterValueException extends ReplayException
    {
        public IllegalParameterValueException(String str)
        {
            super(str);
        }
    }
    public static class ColumnNotFoundException extends ReplayException
    {
        public ColumnNotFoundException(String str)
        {
            super(str);
        }
    }
    /**
     * Thrown when a named or numbered item is not present.
     */
    public static class ItemNotFoundException extends ReplayException
    {
        public ItemNotFoundException(String str)
        {
            super(str);
        }
    }
}
