/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.melsaro.aladdin.testobject;

public class TextTableField 
{
}
