/*
 * Tab control object that builds its list of pages from nested page-info messages and answers, for
 * a canvas, which page shows it and under what label. Each page-info message may select an
 * existing page by index or append a new one. The label, enabled and visible properties that
 * follow apply to whichever page is current. The current page persists across messages.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ewt.util.StringUtils;
import oracle.forms.engine.Message;

public class NCATabControl extends NCAFormElement {

    private TabPageInfo currentPageInfo;
    private List/*TabPageInfo*/ tabs = new ArrayList();

    public NCATabControl(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }


    public String getLabel(NCAFormCanvas canvas) {
        for (int i = 0; i < tabs.size(); i++) {
            TabPageInfo pageInfo = (TabPageInfo)tabs.get(i);
            // Pages are matched by identity with the canvas object, so the first page showing that
            // canvas wins.
            if (pageInfo.getContents() == canvas)
                return pageInfo.getLabel();
        }
        return null;
    }

    public int getIndex(NCAFormCanvas canvas) {
        for (int i = 0; i < tabs.size(); i++) {
            TabPageInfo pageInfo = (TabPageInfo)tabs.get(i);
            if (pageInfo.getContents() == canvas)
                return i;
        }
        // -1 means the canvas is shown on no page.
        return -1;
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
            case 413:  // page info
                onPageInfoMessage((Message)value);
                break;
		}
		super.onUpdate(property, value);
    }

    private void onPageInfoMessage(Message pageInfoMessage) {
        for (int i = 0; i < pageInfoMessage.size(); i++) {
            Object value = pageInfoMessage.getValueAt(i);
            switch (pageInfoMessage.getPropertyAt(i)) {
                case 414: {  // page index
                    // Selects a page created earlier; the index is a position in tabs, counted in
                    // order of creation.
                    currentPageInfo = (TabPageInfo)tabs.get(((Integer)value).intValue());
                    break;
                }
                case 415: {  // new page with contents ID
                    // A new page is appended and becomes current, so its index is tabs.size() - 1
                    // after this step; the third new page gets index 2.
                    currentPageInfo = new TabPageInfo();
                    tabs.add(currentPageInfo);
                    Integer canvasID = (Integer)value;
                    currentPageInfo.setContents(
                       rack.getNCAObjects().get(canvasID));
                    break;
                }
                // Applies to the current page, so a 414 or 415 must come before it.
                case 116:  // label
                    currentPageInfo.setLabel(StringUtils.stripMnemonic((String)value));
                    break;
                case 144:  // enabled
                    currentPageInfo.setEnabled(((Boolean)value).booleanValue());
                    break;
                case 173:  // visible
                    currentPageInfo.setVisible(((Boolean)value).booleanValue());
                    break;
            }
        }
    }

    protected void onClientUpdate(int property, Object value) {
        switch (property) {
            default:
                super.onClientUpdate(property, value);
        }
    }

    public Iterator pagesIterator() {
        return tabs.iterator();
    }
}
