package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATabControl;
import com.melsaro.aladdin.nca.TabPageInfo;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.support.TabPanelSupport;
import java.util.Iterator;

import oracle.forms.ui.FormsTabPanel;

/**
 * Hidden container for tab pages. Its TabbedRegion children are not built with the other children;
 * getTabbedRegion creates them on first request.
 */
public class TabControl extends FormObject implements TransparentContainer, HiddenTestObject {
    public static final String MIC_CLASS = "OracleTabControl";

    public static final String SELECT_PAGE = "SelectPage";   //$NON-NLS-1$

    TabControl(NCAObject anchor) {
        super(anchor);
        classDescription= "tab control";
    }

    /**
     * Only links this object to its parent. Tabbed regions are added later by createTabbedRegion.
     */
    protected void buildChildren() {
        findParent();
    }

    public void processEvent(NCAEvent event) {
    }

    public String getPropertyDeveloperName() {
        return anchor.getTitle();
    }

    /**
     * Selects requested tab
     *
     * @param pageTitle reqested tab title
     * @return was requested tab selected or not.
     */
    public boolean selectPage(String pageTitle) throws ReplayException.ObjectDisabledException {
        // Matches the page contents' title (the developer name), not the visible label. The first
        // match wins. The page's position in the iteration is used as the tab index, so the
        // iterator order must match the panel's page order.
        Iterator pages = ((NCATabControl) anchor).pagesIterator();
        int index = 0;
        while (pages.hasNext()) {
            TabPageInfo page = (TabPageInfo) pages.next();
            if (pageTitle.equals(page.getContents().getTitle())) {
                selectPage(index);
                return true;
            }
            index++;
        }
        // No page with that title: nothing is selected and the caller gets false.
        return false;
    }

    /**
     * Unlike selectPage(String), this matches the visible label and checks the page's own enabled
     * state. If no label matches, it returns without selecting anything or throwing.
     */
    public void replaySelect(String pageTitle) throws ReplayException.ObjectDisabledException {
        Iterator pages = ((NCATabControl) anchor).pagesIterator();
        int index = 0;
        while (pages.hasNext()) {
            TabPageInfo page = (TabPageInfo) pages.next();
            if (pageTitle.equals(page.getLabel())) {
                if (!page.isEnabled())
                    throw new ReplayException.ObjectDisabledException("Tab " + pageTitle + " disabled");  //$NON-NLS-1$//$NON-NLS-2$

                selectPage(index);
                return;
            }
            index++;
        }
    }

    private void selectPage(int tabNumber) throws ReplayException.ObjectDisabledException {
        final FormsTabPanel tabPanel = (FormsTabPanel) anchor.getComponent();
        // The panel as a whole must be enabled, even when the page itself is enabled.
        if (!tabPanel.isEnabled())
            throw new ReplayException.ObjectDisabledException("Tab  disabled");  //$NON-NLS-1$
        TabPanelSupport tabPanelSupport = new TabPanelSupport(tabPanel);
        tabPanelSupport.setSelectedPage(tabNumber);
    }

    /**
     * Finds TabbedRegion test object by NCA object of
     * child form matched to this test object
     *
     * @param ncaObject of child form
     * @return ncaObject's TabbedRegion TO
     */
    public TabbedRegion getTabbedRegion(NCAObject ncaObject) {
        TabbedRegion res = null;

        Iterator childIt = children.iterator();
        Logging.debug("TabControl: try to find if a tab region TO for the fake tab panel (which is parent of parameter TO); panel = " + ncaObject); //$NON-NLS-1$
        while (childIt.hasNext()) {
            TestObject currChild = (TestObject) childIt.next();
            Logging.debug("TabControl: getTabbedRegion: currChild = " + currChild); //$NON-NLS-1$
            // Matching is by identity with this control and by the given NCA object, so each canvas
            // gets its own TabbedRegion child.
            if (currChild instanceof TabbedRegion && ((TabbedRegion)currChild).tabControl == this && currChild.getAnchor() == ncaObject) {
                res = (TabbedRegion)currChild;
                Logging.debug("TabControl: getTabbedRegion: res = " + res); //$NON-NLS-1$
                break;
            }
        }
        if (res == null) {
            res = createTabbedRegion(ncaObject);
            Logging.debug("TabControl: getTabbedRegion: res was null, new res = " + res); //$NON-NLS-1$
        }

        return res;
    }

    /**
     * Creates TabbedRegion and adds it as child to this TabControl
     *
     * @param ncaObject NCA form of tab directly covered by TabbedRegion TO
     * @return TabbedRegion TO
     */
    private TabbedRegion createTabbedRegion(NCAObject ncaObject) {
        TabbedRegion res = new TabbedRegion(ncaObject, this);
        // An instance with the same runtime ID may already be cached. That cached instance is the
        // one added as a child and returned.
        res = (TabbedRegion) getRack().getTestObjectsFactory().replaceByExisting(res);
        addChild(res);
        return res;
    }


}
