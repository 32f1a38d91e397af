/*
 * Declares an empty public class with no members.
 */
package com.melsaro.aladdin.testobject;

public class ComboBoxTableField {
}
