package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;

/**
 * Utility class that is used to process titles of test objects that are available
 * in the Oracle Forms applications.
 */
public class TitlesUtil
{
    /**
     * Looks for an object whose title is specified in the provided array and
     * starts search from the specified parent.
     *
     * @param parent Control to start search from.
     * @param titles Array of possible control titles.
     * @return Found object or null if no matching object was found.
     */
    public static NCAObject findControl(NCAObject parent, String[] titles)
    {
        // Titles are tried in array order and the first match wins, so order sets priority. An
        // empty array returns null.
        for (int i = 0; i < titles.length; i++)
        {
            String title = titles[i];
            NCAObject control = NCAUtils.findControl(parent, title);
            if (control != null)
            {
                return control;
            }
        }
        return null;
    }

    /**
     * Looks for the specified <code>title</code> in the provided <code>titles</code> array and
     * returns <code>true</code> or <code>false</code> depending on whether <code>title</code> was found.
     *
     * @param title  Title to look for.
     * @param titles Titles to search.
     * @return <code>true</code> if the specified <code>title</code> was found in the <code>titles</code> arrayt or
     *         <code>false</code> if not.
     */
    public static boolean isTitleExist(String title, final String[] titles)
    {
        for (int i = 0; i < titles.length; i++)
        {
            // The match is exact and case-sensitive. A null title throws, while null entries in
            // titles never match.
            if (title.equals(titles[i]))
            {
                return true;
            }
        }
        return false;
    }
}
