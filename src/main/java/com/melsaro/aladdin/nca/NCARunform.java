/*
 * Root of the object tree, registered under ID 1, that also remembers which status bar the runtime
 * has announced.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

import java.awt.Component;

import oracle.forms.engine.Main;
import oracle.forms.engine.Runform;

// Special class for root of the Rack elements's tree.
public class  NCARunform extends NCAObject{

    public NCARunform(Rack rack) {
        super(rack, 1, 1);
    }

    public Component getComponent() {
        // The component is the parent of the applet's MDI container, or null when there is no
        // handler or no applet yet.
        Runform runform = (Runform)getHandler();
        if(runform == null)return null;
        Main main = runform.getApplet();
        if(main == null)return null;
        return main.getMDIContainer().getParent();
    }

    private NCAStatusBar statusBar;

    protected void onUpdate(int property, Object value) {
        switch (property) {
            case 353:  // status bar ID
                Integer newStatusBarID = (Integer)value;
                // Resolved through the registry when the ID arrives; getStatusBar returns null
                // until then.
                statusBar = (NCAStatusBar)rack.getNCAObjects().get(newStatusBarID);
            break;
        }
        super.onUpdate(property, value);
    }       // } onUpdate()

    public NCAStatusBar getStatusBar() {
        return statusBar;
    }
}       // } class NCARunform
