/*
 * Maps between keystrokes, FormAction constants and their printable names. getSoftkeyAction asks
 * KeyBinder which action a synthetic key press triggers. buildFormActionMaps reflects once over
 * the FormAction-typed fields of FormAction and fills two static hashtables, action to name and
 * name to action. getSoftkeyEvent goes the other way, from a name or action to the key event
 * KeyBinder binds to it, optionally re-targeted at a given component.
 */
package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.debug.Logging;
import java.util.Hashtable;
import java.util.Map;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import oracle.forms.engine.KeyBinder;
import oracle.forms.properties.FormAction;

public class SoftkeyUtils {

    private static Map formActionMap = null;
    private static Map actionNamesMap = null;
    /**
     * Shared dummy source for the synthetic key presses, since a KeyEvent needs a non-null source.
     */
    private static Button keyEventSource = new Button();
    /**
     * Cached FormAction class, loaded by name on first use in buildFormActionMaps.
     */
    static Class formActionClass = null;


    public static FormAction getSoftkeyAction(int keyCode, int modifierMask) {
        KeyEvent keyEvent = new KeyEvent(keyEventSource,
                KeyEvent.KEY_PRESSED, // 401
                0, // when
                modifierMask,
                keyCode,
                '\0');
        return KeyBinder.getFormAction(keyEvent);
    }

    public static String getSoftkeyActionString(int keyCode, int modifierMask) {
        FormAction formAction = getSoftkeyAction(keyCode, modifierMask);
        return getSoftkeyActionString(formAction);
    }

    public static String getSoftkeyActionString(FormAction formAction) {
        buildFormActionMaps();
        // Returns null for an action that is not among the reflected constants.
        return ((String) formActionMap.get(formAction));
    }

    public static KeyEvent getSoftkeyEvent(String onScreenText) {
        return getSoftkeyEvent(null, onScreenText);
    }

    public static KeyEvent getSoftkeyEvent(Component component, String onScreenText) {
        buildFormActionMaps();
        // Names are stored upper-case, so the lookup upper-cases onScreenText; an unknown name
        // yields a null action and so a null event.
        FormAction formAction = (FormAction) actionNamesMap.get(onScreenText.toUpperCase());
        return getSoftkeyEvent(component, formAction);
    }

    public static KeyEvent getSoftkeyEvent(Component component, FormAction formAction) {
        if (formAction == null) {
            return null;
        }
        KeyEvent res = KeyBinder.getKeySequence(formAction);
        // Rebuilds the key press with the same key code and modifiers but component as source and
        // a when of 0; without a component KeyBinder's event is returned as is.
        if (component != null)
            res = new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, res.getModifiers(), res.getKeyCode());
        return res;
    }

    private static void buildFormActionMaps() {
        // Built once; later calls return at once.
        if (formActionMap != null) return;

        formActionMap = new Hashtable(50);
        actionNamesMap = new Hashtable(50);
        Class sc = formActionClass != null ? formActionClass :
                (formActionClass = loadClass("oracle.forms.properties.FormAction"));
        Field[] declFields = sc.getDeclaredFields();
        for (int i = 0; i < declFields.length; i++) {
            Field curField = declFields[i];
            // Only fields declared with type FormAction are taken, and get(null) reads them as
            // static fields.
            if (curField.getType() == (formActionClass != null ? formActionClass :
                    (formActionClass = loadClass("oracle.forms.properties.FormAction")))) {
                try {
                    Object obj = curField.get(null);
                    String printedName = formActionName(curField.getName());
                    formActionMap.put(obj, printedName);
                    actionNamesMap.put(printedName, obj);
                }
                catch (IllegalAccessException exc) {
                    Logging.logStackTrace(exc);
                }
            }
        }
    }


    /**
     * Drops the first three characters, turns underscores into spaces and upper-cases the rest;
     * e.g. "XYZnext_item" becomes "NEXT ITEM".
     */
    private static String formActionName(String fieldName) {
        String name;
        name = fieldName.substring(3);
        name = name.replace('_', ' ');
        return name.toUpperCase();
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc) {
            // A missing class surfaces as NoClassDefFoundError, an Error, so callers catching
            // Exception do not intercept it.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
