/*
 * Helpers that replay actions on form components through the event queue and wait until the form
 * is idle. replayAPICall runs the Runnable directly on the dispatch thread. Otherwise it attaches
 * a temporary listener, posts a ReplayEvent so the listener runs the Runnable when that event is
 * processed, and waits for the queue to drain before detaching the listener. ncaSync judges
 * readiness from the rack's input processing, the focus-hidden flag and the Runform's
 * paint-suspended field, and waitForSync polls it.
 */
package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackRegistry;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.jacob.utils.MouseUtils;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.EventObject;

import oracle.ewt.event.AnyEventListener;
import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.engine.Runform;
import oracle.forms.handler.UICommon;

public class ReplayUtils extends MouseUtils {

    protected ReplayUtils() {
    }

    public void replayAPICall(final LWComponent component, final Runnable replayMethod) {
        final AnyEventListener aListener = new AnyEventListener() {
            public void processEventStart(EventObject e) {
                if (e instanceof ReplayEvent)
                    replayMethod.run();
            }

            public void processEventEnd(EventObject e) {
            }
        };
        if (!UtilsDepot.getEventQueueUtils().isDispatchThread()) {
            component.addAnyEventListener(aListener);
            UtilsDepot.getEventQueueUtils().getEventQueue(component).postEvent(new ReplayEvent(component));
            // The listener stays attached until this wait returns; the limit passed is 2 * 1000.
            UtilsDepot.getEventQueueUtils().waitForQueueEmpty(component, 2 * 1000);
            component.removeAnyEventListener(aListener);
        } else
            replayMethod.run();
    }

    public boolean ncaSync(Runform runform) {
        Rack rack = RackRegistry.getInstance().getRack(runform);
        if (rack != null && rack.getEventsHandler() != null && rack.getEventsHandler().isProcessingInput()) {
            return false;
        }
        if (UICommon.isFocusHidden()) {
            return false;
        }
        try {
            // The field is read by reflection; if it is missing or unreadable the error is logged
            // and true is returned, so waitForSync does not keep polling on that account.
            Field paintSuspendedField = runform.getClass().getDeclaredField("mIsPaintSuspended");
            return !paintSuspendedField.getBoolean(runform);
        }
        catch (Exception e) {
            Logging.error("ERROR: sync support won't function because mIsPaintSuspended doesn't exist in Runform class");
            return true;
        }
    }

    public void waitForSync(Runform runform) {
        // Polls every 100 ms with no time limit; an interrupt is swallowed and polling continues.
        while (!ncaSync(runform)) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
            }
        }
    }

    /**
     * Checks before each sleep and not after the last one, so attempts 5 with interval 200 gives
     * five checks and about one second of sleep; attempts 0 returns false at once.
     */
    public boolean waitForCondition(Condition condition, final int interval, final int attempts) {
        for (int i = 0; i < attempts; i++) {
            if (condition.isSatisfied())
                return true;
            try {
                Thread.sleep(interval);
            }
            catch (InterruptedException e) {
            }
        }
        return false;
    }

    /**
     * Lightweight components get focus through replayAPICall, which runs the request when the
     * posted ReplayEvent is processed; other components call requestFocus directly and null is
     * ignored.
     */
    public void focusComponent(Component component) {
        if (component != null) {
            if (component instanceof LWComponent) {
                final LWComponent finalComp = (LWComponent) component;
                replayAPICall(finalComp, new Runnable() {
                    public void run() {
                        finalComp.requestFocus();
                    }
                });
            } else {
                component.requestFocus();
            }
        }
    }
}
