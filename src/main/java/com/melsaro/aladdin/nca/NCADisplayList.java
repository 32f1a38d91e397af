/*
 * Tracks the display list drawn on a form canvas. Property 298 links it both ways with its parent
 * canvas. Visible titled regions are built lazily from the frames that are not obscured. Property
 * 317 clears the cache, so the next getVisibleRegions call rebuilds it.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.ArrayList;
import java.util.List;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Locale;

import oracle.ewt.util.LocaleUtils;
import oracle.ewt.util.StringUtils;
import oracle.forms.handler.DisplayList;
import oracle.forms.handler.FormCanvas;
import oracle.graphics.vgs.ui.CompoundText;
import oracle.graphics.vgs.ui.Frame;
import oracle.graphics.vgs.ui.Generic;
import oracle.graphics.vgs.ui.SimpleText;

public class NCADisplayList extends NCAObject {

    /**
     * A null value means the regions are not built yet or were cleared by a change.
     */
    private TitledRegion[] visibleRegions = null;
    
    public NCADisplayList(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
        case 298:                                            // Set the parent.
            final Integer parentHashCode = (Integer) value;  // Get the parent's hashcode.
            final NCAFormCanvas parent =                     // Get the parent.
                (NCAFormCanvas) rack.getNCAObjects().get(parentHashCode);
            setParent(parent);                               // Update the parent.
            // The back link lets the canvas reach this display list.
            parent.setDisplayList(this);                     // Update the canvas.
            break;
        case 317:                                            // The display list changed.
            visibleRegions = null;
            break;
        }
        super.onUpdate(property, value);
    }


    /**
     * Builds the regions on the first call after creation or after a 317 change. Later calls
     * return the same array.
     */
    public TitledRegion[] getVisibleRegions() {
        if (visibleRegions == null){
            createVisibleRegions();
        }
        return visibleRegions;
    }

    /**
     * Needs the parent set through property 298 and a DisplayList handler. Only direct children of
     * the display tree are examined.
     */
    private void createVisibleRegions() {
        Generic[] children = ((DisplayList)getHandler()).getDisplayTree().getKids();
        List regions = new ArrayList(children.length);
        
        for (int i = 0; i < children.length; i++) {
            Generic child = children[i];
            if (child instanceof Frame) {
                Frame frame = (Frame)child;

                Rectangle frameRectangle = new Rectangle(frame.getX(),
                                                         frame.getY(),
                                                         frame.getWidth(),
                                                         frame.getHeight());
                // A frame is kept only when the GUI utilities report its rectangle as not obscured
                // within the parent canvas's container.
                if (!UtilsDepot.getGUIUtils().isRegionObscured((Container)getParent().getComponent(),
                                                               frameRectangle)) {
                    StringBuffer sb = new StringBuffer();
                    CompoundText[] ct = frame.getLabel().getTextLines();
                    // The title joins every text string of every label line, each trimmed, with no
                    // separator. For example, " Order " and "Lines" give "OrderLines". Null
                    // display strings are skipped.
                    for (int j = 0; j < ct.length; j++){
                        SimpleText[] st = ct[j].getStrings();
                        for (int k = 0; k < st.length; k++){
                            SimpleText sti = st[k];
                            // The locale and reading direction are both taken from the parent
                            // canvas.
                            Locale l = LocaleUtils.getDefaultableLocale(getParent().getComponent());
                            String tmp = StringUtils.getDisplayString(sti.getTextString(), 
                                                                      l, 
                                                                      ((FormCanvas)getParent().getHandler()).getPanel().getReadingDirection());
                            if (tmp != null){
                                sb.append(tmp.trim());
                            }
                        }
                    }
                    regions.add(new TitledRegion(sb.toString(), frameRectangle));
                }
            }
        }
        // Regions keep the order of the display tree's children.
        visibleRegions = 
            (TitledRegion[])regions.toArray(new TitledRegion[regions.size()]);
    }
}
