/*
 * Base for the widget support classes: it holds the wrapped LWComponent, routes replayed calls for
 * it through the replay utilities, rejects disabled components with ObjectDisabledException, and
 * sends mouse clicks at a chosen or default point.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Dimension;
import java.awt.event.InputEvent;

import oracle.ewt.lwAWT.LWComponent;

public class ComponentSupport implements SupportObject
{
   protected static final int MIC_LEFT_BUTTON = 0;
   protected static final int MIC_RIGHT_BUTTON = 1;
   protected static final int MIC_MIDDLE_BUTTON = 2;
   protected static final int DEFAULT_COORD = -1;

   private LWComponent component;

   public ComponentSupport(LWComponent comp)
   {
      this.component = comp;
   }

   protected void replayAPICall(Runnable runnable)
   {
      UtilsDepot.getReplayUtils().replayAPICall(component, runnable);
   }

   protected void handleDisabledObject(LWComponent comp) throws ReplayException.ObjectDisabledException
   {
      if (!comp.isEnabled())
      {
         throw new ReplayException.ObjectDisabledException(comp.toString());
      }
   }

   public void click(int x, int y, int button) throws ReplayException.ObjectDisabledException
   {
      int buttonMask = InputEvent.BUTTON1_MASK; // left is default
      // Button codes map to AWT masks: 1 is right (BUTTON3), 2 is middle (BUTTON2), and any other
      // code, including 0, stays left.
      if (button == MIC_RIGHT_BUTTON)
      {
         buttonMask = InputEvent.BUTTON3_MASK;
      }
      else if (button == MIC_MIDDLE_BUTTON)
      {
         buttonMask = InputEvent.BUTTON2_MASK;
      }

      Dimension dim = component.getSize();
      // DEFAULT_COORD picks one third of the size on that axis, so a 90 by 30 component is clicked
      // at 30, 10.
      if (x == DEFAULT_COORD)
      {
         x = dim.width / 3;
      }
      if (y == DEFAULT_COORD)
      {
         y = dim.height / 3;
      }

      UtilsDepot.getReplayUtils().click(component, x, y, buttonMask);
   }
}
