/*
 * Event raised with a pop list source and an item number, which getSelectedItem returns as is.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAPopList;

public class PopListItemSelected extends NCAEvent{

    private int selectedItem;


    public PopListItemSelected( NCAPopList source, int item ) {
        super( source );
        selectedItem = item;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

}
