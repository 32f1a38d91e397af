/*
 * Enters text into a lightweight text component in two stages. First only the first character is
 * set while this object listens for NCAEvents on every registered Rack; the full value kept in
 * textToSet is written once either a TerminalMsgReceived event arrives or a deferred sync check
 * against the last registered Rack succeeds. The thread in enter waits on this object's monitor
 * while terminalMsgListening is true, and whichever path completes unregisters the listener,
 * writes the text and calls notify. Empty values skip this handshake and are written at once.
 */
package com.melsaro.aladdin.support;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.NCAEventListener;
import com.melsaro.aladdin.ncaevent.TerminalMsgReceived;
import com.melsaro.aladdin.testobject.ReplayException;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import com.melsaro.aladdin.utils.SoftkeyUtils;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;

import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.forms.properties.FormAction;

public class CommonTextSupport extends ComponentSupport implements FieldSupport, NCAEventListener
{
   private LWCommonText textComponent;
   /**
    * Last Rack visited while registering the listener; the deferred sync check uses its runform,
    * so it is only meaningful after startListenerToTerminalMsg has run.
    */
   private Rack lastRack;
   /**
    * Runnable stored by enter(value, runnable); it is run and then cleared only in eventOccurred,
    * not on the sync path.
    */
   private Runnable afterSet = null;
   private TestObjectRectangle rectangle;

   private String textToSet = null;

   /**
    * True between registering and unregistering the listener; enter waits only while it is set,
    * and the deferred sync check returns early once it is cleared.
    */
   private boolean terminalMsgListening = false;

   public CommonTextSupport(LWCommonText textComp)
   {
      super(textComp);
      this.textComponent = textComp;
      this.rectangle = new TestObjectRectangle(textComp);
   }

   public Object getValue()
   {
      return textComponent.getText();
   }

   public void setFocus()
   {
      UtilsDepot.getReplayUtils().focusComponent(textComponent);
   }

   /**
    * Writes the whole value with no listener and no waiting, then delivers the text-changed event
    * and runs afterSetRunnable if one is given.
    */
   public void enterInOneShot(String value, Runnable afterSetRunnable) throws ReplayException.ObjectDisabledException
   {
      setText(value);
      afterTextSet(afterSetRunnable);
   }

   public void enter(String value, Runnable afterSetRunnable) throws ReplayException.ObjectDisabledException
   {
      this.afterSet = afterSetRunnable;
      enter(value);
   }

   public void enter(String value) throws ReplayException.ObjectDisabledException
   {
      enter(value, true);
   }

   public void enter(String value, boolean validate) throws ReplayException.ObjectDisabledException
   {
      textToSet = value;

      // An empty value is written in one shot and returns before validate, so no next-field key is
      // posted for it.
      if (value.length() == 0)
      {
         enterInOneShot(value, null);
         return;
      }

      setText(value.substring(0, 1), true);

      synchronized (this)
      {
         try
         {
            // wait has no timeout, so the caller stays blocked until one completion path calls
            // notify; if the flag is already cleared there is nothing to wait for.
            if (terminalMsgListening)
            {
               wait();
            }
         }
         catch (InterruptedException ignore)
         {
         }
      }

      if (validate)
      {
         validate();
      }
   }

   public void validate()
   {
      // Moves to the next field by posting to the event queue the soft-key event mapped to the
      // next-field form action.
      KeyEvent key = SoftkeyUtils.getSoftkeyEvent(textComponent, FormAction.FA_NEXT_FIELD);
      UtilsDepot.getEventQueueUtils().postEvent(key, true, -1);
   }

   // --- private stuff

   private void setText(final String value) throws ReplayException.ObjectDisabledException
   {
      setText(value, false);
   }

   private void setText(final String value, final boolean listenToTerminalMsg) throws ReplayException.ObjectDisabledException
   {
      // the terminal message listener is started when the value is asked to be set
      if (!textComponent.isEditable())
      {
         // Editability rather than enabled state is checked, so a read-only field throws here
         // before any listener is started.
         throw new ReplayException.ObjectDisabledException(textComponent.toString());
      }

      Logging.debug("starting setText of " + this.textToSet);
      replayAPICall(new Runnable()
      {
         public void run()
         {
            if (listenToTerminalMsg)
            {
               startListenerToTerminalMsg();
            }

            textComponent.requestFocus();
            Logging.debug("requested focus before setting " + value);

            textComponent.setText(value);
            Logging.debug("set of " + value);
            textComponent._mic_public_deliverTextChangedIfNecessary(rectangle.getBounds());
            Logging.debug("text changed event after setting " + value);

            // wait until the queued events are done before checking the sync
            UtilsDepot.getEventQueueUtils().invokeLater(value, new Runnable()
            {
               public void run()
               {
                  if (!terminalMsgListening)
                  {
                     return;
                  }

                  // When the sync check returns false nothing is written or notified here, and
                  // completion is left to a terminal message.
                  if (UtilsDepot.getReplayUtils().ncaSync(lastRack.getRunform()))
                  {
                     Logging.debug("stopping terminal msg listener because synced");
                     stopListenerToTerminalMsg();
                     textComponent.setText(textToSet);
                     try
                     {
                        Thread.sleep(100);
                     }
                     catch (InterruptedException ignore)
                     {
                     }
                     afterTextSet(null);
                     // Releases the thread waiting in enter, as eventOccurred does.
                     synchronized (CommonTextSupport.this)
                     {
                        CommonTextSupport.this.notify();
                     }

                  }
               }
            });
         }
      });
   }

   private void startListenerToTerminalMsg()
   {
      terminalMsgListening = true;
      Iterator it = RackRegistry.getInstance().iterator();
      while (it.hasNext())
      {
         Rack rack = (Rack) it.next();
         rack.getEventsHandler().addEventListener(this);
         // Overwritten on each pass, so after the loop it holds the last Rack the registry
         // iterator returned.
         lastRack = rack;
      }
   }

   private void stopListenerToTerminalMsg()
   {
      Iterator it = RackRegistry.getInstance().iterator();
      while (it.hasNext())
      {
         Rack rack = (Rack) it.next();
         rack.getEventsHandler().removeEventListener(this);
      }
      terminalMsgListening = false;
   }

   public void eventOccurred(NCAEvent evt)
   {
      if (evt instanceof TerminalMsgReceived)
      {
         if (((TerminalMsgReceived) evt).getResponseCode() == 3)
         {
            // response code 3 is ignored
            return;
         }

         // Clearing the flag here makes a sync check that runs afterwards return without writing.
         stopListenerToTerminalMsg();

        try
        {
          replayAPICall(new Runnable()
          {
            public void run()
            {
              Logging.debug("starting setText 2 (in eventOccured) of " + textToSet);
              textComponent.requestFocus();
              Logging.debug("requested focus before setting " + textToSet);
              textComponent.setText(textToSet);
              Logging.debug("setting " + textToSet);
              afterTextSet(afterSet);
              Logging.debug("end of setting " + textToSet);
              afterSet = null;
            }
          });
        }
        finally
        {
          // notify sits in finally so the thread waiting in enter is released even if the replayed
          // call throws.
          synchronized (this)
          {
            this.notify();
          }
        }
      }
   }

   /**
    * Delivers the text-changed event for the current bounds, then runs the given runnable through
    * replayAPICall; null means no follow-up.
    */
   private void afterTextSet(Runnable afterSetRunnable)
   {
      textComponent._mic_public_deliverTextChangedIfNecessary(rectangle.getBounds());
      if (afterSetRunnable != null)
      {
         replayAPICall(afterSetRunnable);
      }
   }

}
