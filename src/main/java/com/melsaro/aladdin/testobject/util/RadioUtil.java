package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCARadioButton;
import com.melsaro.aladdin.testobject.RadioGroup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.forms.ui.VRadioButton;
import oracle.forms.ui.VRadioGroup;

/**
 * Utility class for processing radio buttons that are present in an Oracle Forms application.
 */
public class RadioUtil
{
    /**
     * Prevent to instances of this class from being created.
     */
    private RadioUtil()
    {
    }

    /**
     * Groups radio buttons into logical groups based on their underlying radio groups.
     *
     * @param radios List of radio buttons.
     * @return The list of formed radio groups.
     */
    public static List formRadioGroups(List radios)
    {
        // This strips the radio buttons out of the caller's list. After the call, radios holds
        // only the other children.
        List rawRadioButtons = getRadioButtons(radios);

        // if no radio buttons then return an empty list
        if (rawRadioButtons.size() == 0)
        {
            // The empty case returns a LinkedList and the normal case an ArrayList, so callers
            // should rely only on List.
            return new LinkedList();
        }

        // process each radio that extracted before
        Map radioGroups = new HashMap();
        for (Iterator it = rawRadioButtons.iterator(); it.hasNext();)
        {
            NCARadioButton rawRadio = (NCARadioButton) it.next();
            // This assumes every NCARadioButton wraps a VRadioButton; any other component throws
            // ClassCastException.
            VRadioGroup vrg = ((VRadioButton) rawRadio.getComponent()).getRadioGroup();

            // Groups are keyed by the underlying VRadioGroup. The first button of each group
            // creates the RadioGroup test object and is then added to it like the rest.
            RadioGroup rg = (RadioGroup) radioGroups.get(vrg);
            if (rg == null)
            {
                rg = (RadioGroup) (rawRadio.getRack().getTestObjectsFactory().getTestObject(rawRadio));
                radioGroups.put(vrg, rg);
            }
            rg.add(rawRadio);
        }

        // retrieve ready groups of radio buttons
        List radioGroupList = new ArrayList();
        // HashMap order is undefined, so the groups need not follow the order in which the buttons
        // appeared.
        for (Iterator it = radioGroups.values().iterator(); it.hasNext();)
        {
            radioGroupList.add(it.next());
        }
        return radioGroupList;
    }

    /**
     * Retrieves radio buttons from <code>rawChildren</code> list and returns found radios as a list.
     * The method extracts radio buttons from the provided list.
     *
     * @param rawChildren The list of (mostly) all children controls.
     * @return The list of radio buttons that are contained within the <code>rawChildren</code> list.
     */
    private static List getRadioButtons(List rawChildren)
    {
        List rawRadioButtons = new ArrayList();
        for (Iterator it = rawChildren.iterator(); it.hasNext();)
        {
            NCAObject radioBtn = (NCAObject) it.next();
            if (radioBtn instanceof NCARadioButton)
            {
                // Removal goes through the iterator so the loop can continue. This is what changes
                // the caller's list.
                it.remove();
                rawRadioButtons.add(radioBtn);
            }
        }
        return rawRadioButtons;
    }
}
