/*
 * Event that carries a menu item source and the integer id given with it.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

public class MenuItemSelected extends NCAEvent
{
    private int itemID;
    
    public MenuItemSelected(NCAObject menuItem, int id)
    {
        super(menuItem);
        this.itemID = id;
    }
    
    public int getItemID()
    {
        return itemID;
    }
}
