/*
 * Drives a lightweight checkbox during replay and reads its state, accepting either the bare
 * LWCheckbox or a VCheckbox whose inner LWCheckbox is unwrapped, so every operation runs on the
 * same object. select and clear first reject a disabled checkbox, then click only when the current
 * state differs from the wanted one, so repeating either call changes nothing.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.forms.ui.VCheckbox;

public class CheckboxSupport extends ComponentSupport implements FieldSupport
{
   private LWCheckbox checkbox;

   /**
    * Dispatches on the runtime type; a component of any other class ends in a RuntimeException
    * naming that class.
    */
   public static CheckboxSupport createCheckboxSupport(Component comp)
   {
      if (comp instanceof LWCheckbox)
      {
         return new CheckboxSupport((LWCheckbox) comp);
      }
      else if (comp instanceof VCheckbox)
      {
         return new CheckboxSupport((VCheckbox) comp);
      }
      else
      {
         throw new RuntimeException("can't create checkbox support for component of class " + comp.getClass());
      }
   }

   public CheckboxSupport(LWCheckbox comp)
   {
      super(comp);
      this.checkbox = comp;
   }

   public CheckboxSupport(VCheckbox comp)
   {
      this(comp.getLWCheckBox());
   }

   public Object getValue()
   {
      return checkbox.getState() ? Boolean.TRUE : Boolean.FALSE;
   }

   public void select() throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(checkbox);
      // A click toggles the box, so this state check keeps an already ticked box from being
      // unticked.
      if (!checkbox.getState())
      {
         UtilsDepot.getReplayUtils().click(checkbox);
      }
   }

   public void clear() throws ReplayException.ObjectDisabledException
   {
      handleDisabledObject(checkbox);
      if (checkbox.getState())
      {
         UtilsDepot.getReplayUtils().click(checkbox);
      }
   }

   public void setFocus()
   {
      UtilsDepot.getReplayUtils().focusComponent(checkbox);
   }

   public boolean isSelected()
   {
      return checkbox.getState();
   }
}
