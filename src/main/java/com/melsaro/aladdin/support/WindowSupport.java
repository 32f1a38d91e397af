package com.melsaro.aladdin.support;

import com.melsaro.aladdin.utils.UtilsDepot;

import java.util.Enumeration;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

/** Supporting class for LWWindow (window class in Developer). */
public class WindowSupport extends ComponentSupport {

    /** The LWWindow this supporting class is built for. */
    private LWWindow window;

    /** Constructor.
     * @param window The LWWindow.
     */
    public WindowSupport(LWWindow window) {
        super(window);
        this.window = window;
    }

    /** Closes the window. Here the close operation calls the window's <code>close</code> method. */
    public void close() {
        UtilsDepot.getReplayUtils().replayAPICall(window, new Runnable() {
            public void run() {
                window.close();
            }
        });
    }

    /** Returns whether this top window is outside the modal forms (windows) application tree or not.
        @return <code>true</code> when the top window is outside the app tree | <code>false</code> when
                the top window is inside the app tree */
    public boolean isOutsideModalDialog() {
        if (window.isModal())   // can't be a modal window itself
            return false;
        // Scans every window on the desktop; the first other showing modal window that is not in
        // this window's leader chain makes the result true.
        for (Enumeration windows = window.getDesktop().getWindows(); windows.hasMoreElements();) {
            LWWindow desktopWindow = (LWWindow) windows.nextElement();
            if (desktopWindow.isModal() && desktopWindow.isShowing() && desktopWindow != window) {
                // verify that the other modal window is not one of our leaders
                boolean isWindowLeader = false;
                // Walks the leader chain upward from this window; a modal window found among the
                // leaders does not count against it.
                LWWindow current = this.window;
                while (current != null) {
                    if (current == desktopWindow) { isWindowLeader = true;break;}
                    current = current.getLeader();
                }
                if (!isWindowLeader)
                    return true;
            }
        }
        return false;
    }
}
