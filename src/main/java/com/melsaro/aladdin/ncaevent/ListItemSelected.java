/*
 * Event that carries a list and the index of the selected item, stored unchecked.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAList;

public class ListItemSelected extends NCAEvent
{
    private int selectedItem;
    
    public ListItemSelected(NCAList list, int selectedItem)
    {
        super(list);
        this.selectedItem = selectedItem;
    }
    
    public int getSelectedItem()
    {
        return selectedItem;
    }
}
