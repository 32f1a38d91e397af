/*
 * Clicks a push button during replay, checking that it is enabled before delegating to the base
 * click; the no-argument form uses the default point and the left button.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;

import oracle.ewt.button.PushButton;

public class PushButtonSupport extends ComponentSupport
{
   private PushButton button;

   public PushButtonSupport(PushButton button)
   {
      super(button);
      this.button = button;
   }

   public void click() throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(button);
      click(DEFAULT_COORD, DEFAULT_COORD, MIC_LEFT_BUTTON);
   }

   public void click(int x, int y, int button) throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(this.button);
      super.click(x, y, button);
   }
}
