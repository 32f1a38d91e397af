/*
 * Event that pairs its source object with an EWT toolbar item, which getToolbarItem hands back as
 * stored.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

import oracle.ewt.toolBar.ToolBarItem;

public class NCAToolBarEvent extends NCAEvent {
    
    /**
     * Set once in the constructor, with no null check.
     */
    ToolBarItem toolbarItem;
    
    public NCAToolBarEvent( NCAObject source, ToolBarItem toolbarItem ) {
        super( source );
        this.toolbarItem = toolbarItem;
    }
    /**
     * Returns the invoked toolbar item
     */
    public ToolBarItem getToolbarItem() {
        return toolbarItem;
    }
    
}
