/*
 * A form canvas that holds a link to its display list and reports whether its panel is a toolbar.
 * The display list sets that link when its parent property arrives.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

import oracle.forms.handler.FormCanvas;

public class NCAFormCanvas extends NCAFormElement {

    private NCADisplayList displayList;
    
    public NCAFormCanvas(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }
    
    public void setDisplayList(NCADisplayList displayList) {
        // Stays null until a display list names this canvas as its parent.
        this.displayList = displayList;
    }
    
    public NCADisplayList getDisplayList() {
        return displayList; 
    }
    
    //-----------------------------------------------------------------------------------
    // The 'display usage' of the canvas panel.
    //-----------------------------------------------------------------------------------
    protected byte getUsage() {
    	// Requires the handler to be a FormCanvas.
    	return ((FormCanvas)getHandler()).getPanel().getUsage();
    }
    //-----------------------------------------------------------------------------------
    // Usages 2 and 3 mark a toolbar canvas.
    //-----------------------------------------------------------------------------------
    public boolean isToolbar() {
        final byte usage = getUsage();
        // Usage 2 or 3 returns true. Any other usage, such as 1, returns false.
        return ((usage == 2) || (usage == 3));
    }
}
