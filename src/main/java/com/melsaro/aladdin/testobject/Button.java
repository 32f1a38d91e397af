package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.ButtonPressed;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.PushButtonSupport;

import java.awt.Component;

import oracle.ewt.button.PushButton;

/**
 * The TestObject mapped to (NCA***) OButton.
 */
public class Button extends FormObject {

    /** The MicClass to which this TestObject maps to. */
    public final static String MIC_CLASS = "OracleButton";

    /** The Click method name. */
    public final static String CLICK = "Click";

    /** Constructor. */
    Button(NCAObject anchor) {
        super(anchor);
        classDescription = "push button";
    }

    //=====================================================================
    /** Receive NCAEvents, the ButtonPressed one carrying the interesting information. <br> */
    public void processEvent(NCAEvent event) {
        if (event instanceof ButtonPressed) {
            // Clicks are queued rather than recorded at once; AlertDialog records its operation
            // directly.
            rack.getRecorder().queueOperation(new Operation(this, CLICK));
            event.consume();
        } else
            super.processEvent(event);
    }

    // PROPERTIES
    /** Returns 'Label' property. */
    public String getPropertyLabel() {
        return anchor.getLabel();
    }

    /** Returns 'Developer Name' property. */
    public String getPropertyDeveloperName() {
        // Developer Name is read from the anchor's title, not from its label.
        return anchor.getTitle();
    }

    /** Returns 'Description' property. */
    public String getPropertyDescription() {
        return anchor.getAccessibilityDesc();
    }

    //=====================================================================
    // REPLAY METHODS

    /** Button Click replay method.
     @throws ReplayException if the button cannot be located in the application tree
     */
    public void replayClick() throws ReplayException {
        Component comp = getGuiComponent();
        if (comp != null) {
            // The cast assumes the GUI component is a PushButton; any other type throws
            // ClassCastException here.
            new PushButtonSupport((PushButton) comp).click();
        } else {
            throw new ReplayException.ItemNotFoundException("Object was not found");
        }
    }

    /** Button Click At replay method.
     @param x First parameter
     @param y Second parameter
     @param modifiers the modifiers considered for the click
     @throws ReplayException if the button cannot be located in the application tree
     */
    public void replayClick(int x, int y, int modifiers) throws ReplayException {
        Component comp = getGuiComponent();
        if (comp != null) {
            // Coordinates and modifiers are handed on to PushButtonSupport unchanged, with the
            // same null check as the plain click.
            new PushButtonSupport((PushButton) comp).click(x, y, modifiers);
        } else {
            throw new ReplayException.ItemNotFoundException("Object was not found");
        }
    }
}
