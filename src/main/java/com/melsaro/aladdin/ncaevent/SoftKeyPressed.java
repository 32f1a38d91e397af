/*
 * Event holding a key code and AWT modifier flags: getTextName renders them as shortcut text, and
 * getSoftkeyAction hands both to SoftkeyUtils for the matching form action.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.utils.SoftkeyUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import oracle.forms.properties.FormAction;

public class SoftKeyPressed extends NCAEvent {

    private int keyCode;
    private int modifiers;


    public SoftKeyPressed( NCAObject source, int keyCode, int modifiers ) {
        super( source );
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }

    /**
     * Returns the text of the shortcut, built from the modifiers and the
     * Java key text.
     * Example: Ctrl+F1
     */
    public String getTextName() {
        // Shift is tested before Ctrl, so a key with both masks reads Shift+Ctrl+F1, and other
        // modifiers such as Alt add no prefix.
        StringBuffer buf = new StringBuffer();

        if( ( modifiers & InputEvent.SHIFT_MASK ) != 0 ) {
            buf.append( "Shift+" );
        }
        if( ( modifiers & InputEvent.CTRL_MASK ) != 0 ) {
            buf.append( "Ctrl+" );
        }
        buf.append( KeyEvent.getKeyText( keyCode ) );

        return buf.toString();
    }

    /**
     * The lookup uses the raw code and modifiers, not the text name.
     */
    public FormAction getSoftkeyAction() {
        return SoftkeyUtils.getSoftkeyAction( keyCode, modifiers );
    }

}
