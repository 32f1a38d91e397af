/*
 * Event that carries a list and the index of the activated item, stored unchecked.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAList;

public class ListItemActivated extends NCAEvent
{
    private int activatedItem;
    
    public ListItemActivated(NCAList list, int activatedItem)
    {
        super(list);
        this.activatedItem = activatedItem;
    }
    
    public int getActivatedItem()
    {
        return activatedItem;
    }
}
