/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.melsaro.aladdin.utils;

class SpyUtils {
}
