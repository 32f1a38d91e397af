/*
 * Adapts text areas to the shared text entry of CommonTextSupport, accepting either an LWTextArea
 * or a VTextArea whose content is cast to LWTextArea.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;

import java.awt.Component;

import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.forms.ui.VTextArea;

/**
 * Used by LWTextArea and VTextArea.
 */
public class TextAreaSupport extends CommonTextSupport
{
   private LWTextArea textArea;

   public TextAreaSupport(LWTextArea comp)
   {
      super(comp);
      this.textArea = comp;
   }

   public TextAreaSupport(VTextArea comp)
   {
      this((LWTextArea) comp.getContent());
   }

   /**
    * A component of any other type ends in a RuntimeException naming its class.
    */
   public static TextAreaSupport createTextAreaSupport(Component comp)
   {
      if (comp instanceof LWTextArea)
      {
         return new TextAreaSupport((LWTextArea) comp);
      }
      else if (comp instanceof VTextArea)
      {
         return new TextAreaSupport((VTextArea) comp);
      }
      else
      {
         throw new RuntimeException("can't create text area support for component of class " + comp.getClass());
      }
   }

   /**
    * Plain enter passes validate as false, so no next-field key is posted after a text area is
    * filled, unlike the default in CommonTextSupport.
    */
   public void enter(String value) throws ReplayException.ObjectDisabledException
   {
      super.enter(value, false);
   }

   public void enter(String value, boolean validate) throws ReplayException.ObjectDisabledException
   {
      super.enter(value, validate);
   }
}
