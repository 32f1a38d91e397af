package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.Parent;
import java.util.Iterator;

import java.util.StringTokenizer;

/**
 * This class has methods providing operations on <code>String</code> objects.
 */
public class StringUtils {

    /**
     * Getting a new-line string of the current system
     */
    public final static String newLine = System.getProperty("line.separator", "\n");

    /**
     * Private constructor to prevent instantiation
     */
    private StringUtils() {
    }

    /**
     * Tests whether this string is a non-empty string
     *
     * @return true if this string is a non-empty string, false otherwise
     */
    public static boolean isNonEmpty(String s) {
        // Whitespace-only strings count as empty. Null gives false.
        return s != null && s.trim().length() > 0;
    }

    /**
     * Strip a mnemonic out of a string.
     */
    public static String stripMnemonic(String target) {
        return oracle.ewt.util.StringUtils.stripMnemonic(target);
    }

    /**
     * This method converts a name of type "customer_type" or "customer type" to the format "CustomerType"
     *
     * @param property the name to convert
     * @return the converted name
     */
    public static String translateProperty(String property) {
        // Both space and underscore split, and repeated separators give no empty parts. Other
        // letters keep their case, so "CUSTOMER__type" gives "CUSTOMERType".
        if (property == null)
            return null;
        StringBuffer res = new StringBuffer();
        StringTokenizer st = new StringTokenizer(property, " _");
        while (st.hasMoreTokens()) {
            res.append(capitalizeFirstLetter(st.nextToken()));
        }
        return res.toString();
    }

    public static String capitalizeFirstLetter(String s) {
        // s must be non-empty; charAt(0) throws on "".
        char first = s.charAt(0);
        first = Character.toUpperCase(first);
        return first + s.substring(1);
    }

    public static String decapitalizeFirstLetter(String s) {
        // Same precondition: s must hold at least one character.
        char first = s.charAt(0);
        first = Character.toLowerCase(first);
        return first + s.substring(1);
    }

    /**
     * Returns a string that represents the Parent's hierarchy
     *
     * @param parent the root of the hierarchy to represent
     * @return string representation of the hierarchy structure
     */
    public static String dumpHierarchy(Parent parent) {
        StringBuffer buff = new StringBuffer();
        internalDumpHierarchy(buff, parent, "", 0);
        return buff.toString();
    }

    /**
     * The number on each line is the depth, not the sibling position: the root line starts "0.",
     * every child "  1.", every grandchild "    2.".
     */
    private static void internalDumpHierarchy(StringBuffer buff, Parent parent, String prefix, int depth) {
        buff.append(prefix).append(depth).append(". ").append(parent).append(newLine);
        Iterator iter = parent.getChildren().iterator();
        String newPrefix = prefix + "  ";
        while (iter.hasNext()) {
            internalDumpHierarchy(buff, (Parent) iter.next(), newPrefix, depth + 1);
        }
    }

    /**
     * Trims the string and removes all control characters (below space) from it.
     *
     * @param origString the original string
     * @return the string without any control characters
     */
    public static String stripEmptyChars(String origString) {
        // trim clears the ends first. The loop then copies the runs between inner control
        // characters, so "a\tb" gives "ab".
        origString = origString.trim();
        int indexToCopy = 0;
        StringBuffer resultString = new StringBuffer();

        for (int i = 0; i < origString.length(); i++) {
            if (origString.charAt(i) < 32) { // not a printable character !
                resultString.append(origString.substring(indexToCopy, i));
                indexToCopy = i + 1;
            }
        }
        resultString.append(origString.substring(indexToCopy));
        return resultString.toString();
    }

    /**
     * Strips only characters below 32 at the ends and keeps spaces, so "\t a \n" gives " a ". The
     * same instance is returned when nothing is stripped.
     */
    public static String trimWithoutSpaces(String s) {
        int len = s.length();
        int st = 0;

        while ((st < len) && (s.charAt(st) < 32)) {
            st++;
        }
        while ((st < len) && (s.charAt(len - 1) < 32)) {
            len--;
        }
        return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
    }
}
