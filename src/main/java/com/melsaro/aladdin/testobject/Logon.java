package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.testobject.util.TitlesUtil;

/**
 * Test object for the logon form window. It claims only windows that hold the logon form's
 * controls, so the other form window prototypes still get theirs.
 */
public class Logon extends FormWindow {
    public static final String MIC_CLASS = "OracleLogon";

    private static final String[] TITLES =
                       new String[] { "LOGON_USERNAME_0", "LOGON_PASSWORD_0" };

    Logon(NCAObject anchor) {
        super(anchor);
        classDescription = "logon";
    }

    /**
     * A window already marked as Logon is accepted at once; an unmarked one when it holds one of
     * the logon titles, and is then marked. A window marked with any other class is never taken.
     */
    public TestObject newInstance(NCAObject anchor) {
        if (!(anchor instanceof NCAFormWindow))
            return null;
        NCAFormWindow formWindow = (NCAFormWindow)anchor;
        Class cls = formWindow.getSpecialFormSOClass();
        if (cls == Logon.class ||
            cls == null && TitlesUtil.findControl(formWindow, TITLES) != null) {
            formWindow.setSpecialFormSOClass(Logon.class);
            return new Logon(formWindow);
        }
        return null;
    }
}
