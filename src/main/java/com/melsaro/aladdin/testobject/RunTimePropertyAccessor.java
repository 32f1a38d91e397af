/*
 * Static helpers for reading component geometry at run time, with optional debug tracing.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public class RunTimePropertyAccessor {

    /**
     * When set, each getLocationOnScreen call logs which branch produced its point.
     */
    public static boolean enableTraceGetLocation = false;

    /**
     * A null component gives (0,0). A showing component gives its real screen position. A hidden
     * one gives its parent-relative location, converted through the parent, because
     * Component.getLocationOnScreen throws when the component is not showing. A hidden component
     * without a parent returns its location unconverted.
     */
    public static Point getLocationOnScreen(Component comp) {
        Point pt = new Point(0, 0);
        if (comp == null) {
            if (enableTraceGetLocation) Logging.debug("RunTimePropertyAccessor.getLocationOnScreen(comp): comp is null => "+pt);
            return pt;
        }
        if (comp.isShowing()) {
            pt = comp.getLocationOnScreen();
            if (enableTraceGetLocation) Logging.debug("RunTimePropertyAccessor.getLocationOnScreen(comp): comp.isShowing() => "+pt);
        } else {
            pt = comp.getLocation();
            if (comp.getParent() == null) {
                if (enableTraceGetLocation) Logging.debug("RunTimePropertyAccessor.getLocationOnScreen(comp): comp.getParent() is null => "+pt);
                return pt;
            }
            SwingUtilities.convertPointToScreen(pt, comp.getParent());
            if (enableTraceGetLocation) Logging.debug("RunTimePropertyAccessor.getLocationOnScreen(comp): SwingUtilities.convertPointToScreen(pt...) => "+pt);
        }
        return pt;
    }

    /**
     * Formats corner coordinates; for example, x=10, y=20, w=30, h=40 gives " {10, 20, 40, 60}".
     */
    public static String rectangleToString(Rectangle rec) {
        return (
            " {" + rec.x + ", " + rec.y + ", " + (rec.x + rec.width) + ", " + (rec.y + rec.height) + "}"
            );
    }

}
