/*
 * Base for dialog test objects, which hang directly under the factory's root. Its children are
 * built as one DialogButton for each push button found among the dialog's accessible descendants,
 * all sharing the dialog's anchor. The window title serves as both the title property and the
 * logical name.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

public abstract class Dialog extends TestObject  {
    
    protected Dialog(NCAObject anchor) {
        super(anchor);
        classDescription  = "dialog";
    }

    protected void findParent() {
        parent = rack.getTestObjectsFactory().getRoot();
    }

    /**
     * The GUI component must be Accessible, and every descendant found with the push button role
     * must be a PushButton, or the casts fail.
     */
    protected void buildChildren() {        
        // add child buttons
        AccessibleContext ctx = ((Accessible)getGuiComponent()).getAccessibleContext();
        Iterator buttons = UtilsDepot.getGUIUtils().getDescendentByRole(ctx, AccessibleRole.PUSH_BUTTON).iterator();
        while (buttons.hasNext()) {
            PushButton button  = (PushButton)buttons.next();
            addChild(new DialogButton(anchor, button));
        }
    }


    /**
     * Returns null when the anchor has no window component.
     */
    public String getPropertyTitle() {
        LWWindow window = (LWWindow)anchor.getComponent();
        if (window == null) {
            return null;
        }
        return window.getTitle();
    }

    
    public String getLogicalName() {
        return getPropertyTitle();
    }
}
