/*
 * Represents a push button inside a dialog, identified by its label rather than by an anchor of
 * its own. It shares the dialog's anchor and stores the label in its runtime ID. When the button
 * component is first needed, it is found by that label in the dialog's accessible tree. Its parent
 * is the test object for that anchor, and its logical name is the label.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import oracle.ewt.button.PushButton;

public class DialogButton extends Button {

    private static final String LABEL_PROP_NAME = "Label";
    /**
     * Resolved lazily by getGuiComponent, unless it was passed to the constructor.
     */
    private PushButton button = null;
    private String buttonLabel = null;



    public DialogButton(NCAObject anchor) {
        super(anchor);
        classDescription = "dialog button";
    }    
    
    
    /**
     * Chains through the label constructor, so the label is stored in the runtime ID before the
     * button is cached.
     */
    public DialogButton(NCAObject anchor,  PushButton aButton) {
        this(anchor, aButton.getLabel());
        button = aButton;
    }

    
    public DialogButton(NCAObject anchor, String aButtonLabel) {
        this(anchor);
        buttonLabel = aButtonLabel;
        rtid.putProperty(LABEL_PROP_NAME, aButtonLabel);
    }
    
    
    /**
     * Returns null: these buttons are only made by Dialog.buildChildren or rebuilt from a runtime
     * ID.
     */
    public TestObject newInstance(NCAObject ncaObject) {
        return null;
    }

    /**
     * Rebuilds the object from the stored label alone; the button itself is found later by
     * getGuiComponent.
     */
    public TestObject newInstance(Rack rack, RuntimeID rtid) {
        String label = rtid.getProperty(LABEL_PROP_NAME);
        DialogButton dialogButton = new DialogButton(rtid.getNcaObject(rack) , label);
        return dialogButton;
    }
    
    public TestObject getParent() {
        return rack.getTestObjectsFactory().getTestObject(anchor);
    }
    public Component getGuiComponent(){
        if (button == null) {
            TestObject parent = getParent();
            AccessibleContext parentContext = 
                ((Accessible)parent.getGuiComponent()).getAccessibleContext();
            // The result is cached in button, so the search by label runs at most once while it
            // succeeds.
            button = UtilsDepot.getGUIUtils().getPushButtonByLabel(parentContext, buttonLabel);
        }        
        return button;
    }
    protected TestObjectRectangle createRectangle() {
        Component comp = getGuiComponent();
        return new TestObjectRectangle(comp);
    }
    
    public String getLogicalName() {
        return getPropertyLabel();
    }        
    
    

    
    public String getPropertyDeveloperName() {
        return null;
    }
    
    public String getPropertyLabel() {
        if (buttonLabel == null && button != null){
            buttonLabel = button.getLabel();
        }

        return buttonLabel;
    }

    public String getPropertyDescription() {
        // resolves the button if it was not looked up yet
        getGuiComponent();
        return button.getAccessibleContext().getAccessibleDescription();
    }   
   
    /**
     * A button is reported hidden only when it is an icon button with an empty label.
     */
    public boolean isHidden() {
        boolean isHidden = false;
        // resolves the button if it was not looked up yet
        getGuiComponent();
        if (UtilsDepot.getFormsUtils().isIconButton(button) &&
	    buttonLabel.equals("")){
            isHidden = true;
        }
        return isHidden;
    }   
        
}
