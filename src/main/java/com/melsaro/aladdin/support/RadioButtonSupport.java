/*
 * Operates on a VRadioButton through its inner checkbox: select pushes it after an enabled check,
 * and both isSelected and getValue read its state.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.UtilsDepot;

import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.ui.VRadioButton;

public class RadioButtonSupport extends ComponentSupport implements FieldSupport
{
   private VRadioButton button;

   public RadioButtonSupport(VRadioButton button)
   {
      super(button);
      this.button = button;
   }

   public void select() throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(button);
      button.getCheckBox().simulatePush();
   }

   public boolean isSelected()
   {
      return button.getCheckBox().getState();
   }

   public Object getValue()
   {
      return button.getCheckBox().getState() ? Boolean.TRUE : Boolean.FALSE;
   }

   public void setFocus()
   {
      final VRadioButton finalCompToFocus = this.button;
      // Focus is requested inside a replayed call on the button's parent, which is cast to
      // LWComponent, so a parent of another type fails with ClassCastException.
      LWComponent formToCall = (LWComponent) button.getParent();

      UtilsDepot.getReplayUtils().replayAPICall(formToCall, new Runnable()
      {
         public void run()
         {
            finalCompToFocus.requestFocus();
         }
      });
   }
}
