package com.melsaro.aladdin.testobject;

/**
 * Marker interface for test objects.
 */

public interface HiddenTestObject {
}
