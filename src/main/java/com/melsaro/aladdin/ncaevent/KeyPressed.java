package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

/**
 * A key pressed in a field (client property 175). Unlike SoftKeyPressed it is not recorded as a
 * softkey; the field decides what to record.
 */
public class KeyPressed extends NCAEvent {

    private int keyCode;
    private int modifiers;

    public KeyPressed( NCAObject source, int keyCode, int modifiers ) {
        super( source );
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }

    /**
     * The Java key code, as in KeyEvent.
     */
    public int getKeyCode() {
        return keyCode;
    }

    /**
     * The InputEvent modifier mask.
     */
    public int getModifiers() {
        return modifiers;
    }
}
