package com.melsaro.aladdin.support;

/**
 * Checkbox and radio supports return Boolean values; combo and text supports return the shown item
 * or text.
 */
public interface FieldSupport extends SupportObject
{
   // all a field support has to define is a getValue() and focus setter

   Object getValue();

   void setFocus();
}
