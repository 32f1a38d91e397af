/*
 * Declares an empty class with no members.
 */
package com.melsaro.aladdin.testobject;

public class RadioTableField {

}
