/*
 * Adds mouse clicks to the text entry of CommonTextSupport for an LWTextField, with each click
 * first checking that the field is enabled; the no-argument form uses the default point and the
 * left button.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;

import oracle.ewt.lwAWT.lwText.LWTextField;

public class TextFieldSupport extends CommonTextSupport
{
   private LWTextField textField;

   public TextFieldSupport(LWTextField textComponent)
   {
      super(textComponent);
      this.textField = textComponent;
   }

   public void click() throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(textField);
      click(DEFAULT_COORD, DEFAULT_COORD, MIC_LEFT_BUTTON);
   }

   public void click(int x, int y, int button) throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(this.textField);
      super.click(x, y, button);
   }
}
