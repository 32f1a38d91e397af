package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAStatusBar;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;

import java.awt.Component;
import java.awt.Frame;

import oracle.ewt.lwAWT.lwWindow.LWWindow;

/** This is a 'pseudo'-TestObject that represents a Forms application.
    A TestObject of this class is actually a container of the rest of the TestObjects
    that represent the actual objects in the application. */
public class Applications extends TestObject implements TransparentContainer, Activateable {

    /** The MicClass to which this TestObject maps to. */
    public final static String MIC_CLASS = "OracleApplications";

    /** Sync method name. */
    public static final String SYNC = "Sync";

    public static final int DEFAULT_SYNC_TIMEOUT = 60;

    /** Constructor. */
    Applications(NCAObject anchor) {
        super(anchor);
        classDescription = "application";
    }

    static Applications createInstanceForRackApplication(Rack rack) {
        // Anchored on the root of the rack's NCA object tree, so buildChildren walks that root's
        // children.
        return new Applications(rack.getNCAObjects().getTreeRoot());
    }

    //=====================================================================
    // TEST OBJECT STUFF //

    public TestObject getParent() { return null; }

    /** Override since the application root doesn't have an NCAForm anchor. */
    protected void buildChildren() {
        Iterator ncaElements = rack.getNCAObjects().getTreeRoot().getChildren().iterator();

        while (ncaElements.hasNext()) {
            NCAObject underlyingElement = (NCAObject) ncaElements.next();
            Component component = underlyingElement.getComponent();
            // An element that is hidden or has no component is still kept when it is the anchor of
            // the current recording object.
            if ((component != null && component.isShowing()) || (underlyingElement == ((rack.getRecordingObject() != null) ? rack.getRecordingObject().getAnchor() : null)) ) {
                TestObject testObject = rack.getTestObjectsFactory().getTestObject(underlyingElement);
                // The factory may return null or this object itself; neither is added as a child.
                if (testObject != null && testObject != this)
                    children.add(testObject);
            }
        }

        // add statusbar to the top
        NCAStatusBar statusbar = rack.getNCAObjects().getTreeRoot().getStatusBar();
        // The status bar is appended after the window children, and only when the tree root has
        // one.
        if (statusbar != null) {
            TestObject statusBarTO = rack.getTestObjectsFactory().getTestObject(statusbar);
            children.add(statusBarTO);
        }
    }

    /** {@inheritDoc} */
    public String getLogicalName() { return ""; }

    /** Brings to front the Applet frame that represents the application. */
    public void setActive() {
        final Frame mainFrame = getRack().getRunform().getApplet().getFrame();
        UtilsDepot.getEventQueueUtils().invokeAndWait(mainFrame, new Runnable() {

            public void run() {
                mainFrame.toFront();
            }
        }, 5000 /* wait max 5 seconds */);
    }

    /** Receives NCAEvents; the application root ignores them. */
    public void processEvent(NCAEvent event) {
    }


    //=====================================================================
    // SPECIAL REPLAY METHODS

    /** Applications Exit replay method. */
    public void replayExit() throws SoftwareException {
        // Runform and applet are checked in order, so the message names the first missing one;
        // exiting destroys the applet.
        if (rack.getRunform() == null) throw new SoftwareException("Runform not accessible");
        if (rack.getRunform().getApplet() == null) throw new SoftwareException("Applet not accessible");
        rack.getRunform().getApplet().destroy();
    }

    /** GetActiveWindow replay method.
        @return The TestObject of the active window. */
    public TestObject replayGetActiveWindow() throws ReplayException {
        // Only direct children of the tree root are searched, and only those whose component is an
        // LWWindow; the first active one is returned.
        Iterator i = rack.getNCAObjects().getTreeRoot().getChildren().listIterator();
        while (i.hasNext()) {
            NCAObject ncaO = (NCAObject)i.next();
            if (ncaO.getComponent() instanceof LWWindow) {
                LWWindow w = (LWWindow) ncaO.getComponent();
                if (w.isActive())
                    return rack.getTestObjectsFactory().getTestObject(ncaO);
            }
        }
        // Having no active window is reported as IllegalOperationException, not
        // ItemNotFoundException.
        throw new ReplayException.IllegalOperationException("active window not found");
    }
}
