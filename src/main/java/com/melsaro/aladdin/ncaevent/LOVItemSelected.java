/*
 * Event that carries a list of values and the index of the chosen item, stored as given.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAListOfValues;

public class LOVItemSelected extends NCAEvent
{
    private int selectedIndex;
    
    public LOVItemSelected(NCAListOfValues lov, int selectedIndex)
    {
        super(lov);
        this.selectedIndex = selectedIndex;
    }
    
    public int getSelectedIndex()
    {
        return selectedIndex;
    }
}
