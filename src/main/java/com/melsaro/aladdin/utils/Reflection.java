/*
 * Reads a public field by name through reflection, wrapping any failure, such as a missing or
 * inaccessible field, in a SoftwareException naming the field and class.
 */
package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.SoftwareException;

public class Reflection {

    private Reflection() {
    }

    public static Object getField(Object owner, String fieldName) {
        try {
            return owner.getClass().getField(fieldName).get(owner);
        }
        catch (Exception e) {
            throw new SoftwareException("Cannot get field " + fieldName + " from class " + owner.getClass().getName() + ": " + e.getMessage());
        }
    }
}
