/*
 * Fixed singleton table from runtime handler class IDs to fully qualified NCA subclass names, read
 * by the object factory; an unlisted ID gives null, and the factory then creates a plain
 * NCAObject.
 */
package com.melsaro.aladdin.nca;

import java.util.HashMap;
import java.util.Map;

public class NCAObjectsMapping {
    public final static NCAObjectsMapping instance = new NCAObjectsMapping();

    private Map/*<Integer, String>*/ map = new HashMap();

    private NCAObjectsMapping() {
        // Class IDs are kept as strings and parsed below; IDs 261 and 269 both map to NCAButton,
        // and each name gets the package prefix, so "NCATextField" becomes
        // "com.melsaro.aladdin.nca.NCATextField".
        String mapping[][] = {
            { "4",     "NCAFormWindow" },
            { "5",     "NCAAlertDialog" },
            { "6",     "NCADisplayList" },
            { "9",     "NCAListOfValues" },
            { "12",    "NCAStatusBar" },
            { "13",    "NCAMenuInfo" },
            { "17",    "NCAPromptList" },
            
            { "257",   "NCATextField" },
            { "258",   "NCATextArea" },
            { "259",   "NCAFormCanvas" },
            { "261",   "NCAButton" },
            { "269",   "NCAButton" },
            { "262",   "NCACheckbox" },
            { "263",   "NCAPopList" },
            { "264",   "NCAList" },
            { "267",   "NCARadioButton" },
            { "270",   "NCAScroller" },
            { "271",   "NCAJavaContainer" },
            { "272",   "NCATabControl" },
            { "274",   "NCATree" },

            { "281",   "NCAPopupHelp" },

            { "1000",  "NCAChoiceBox" },
            { "1020",  "NCAFlexWindow" }
        };
        for (int i = 0; i < mapping.length; i++) {
            Integer classId = new Integer(mapping[i][0]);
            String className = new StringBuffer().
                                    append("com.melsaro.aladdin.nca.").
                                    append(mapping[i][1]).
                                    toString();
            // A repeated ID in the table would overwrite the earlier entry.
            map.put(classId, className);
        }
    }

    public String getClassName(int classId) {
        // Boxes the ID to match the Integer keys; returns null when the ID is unmapped.
        return (String)map.get(new Integer(classId));
    }
}
