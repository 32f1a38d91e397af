/*
 * Represents one page of a tab control as a test object: a tab page canvas whose parent is the tab
 * control, identified by its label and by the parent's NCA id stored in its runtime ID. Instances
 * come from the factory, either from an NCA canvas or from a runtime ID. Runtime-ID lookups go
 * through the parent TabControl, so each canvas keeps one cached region. Queries find the tab bar
 * item for this page by label, falling back to developer name when labels repeat, and use it to
 * decide visibility and screen bounds. Replay checks that the page and panel are enabled, focuses
 * the panel, then selects the tab through the scroller popup or the accessibility API.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormCanvas;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATabControl;
import com.melsaro.aladdin.nca.TabPageInfo;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.services.MakeObjVisibleEngine;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.javashared.infra.Environment;
import java.util.Iterator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.laf.basic.BasicTabBarUI;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWPopupMenu;
import oracle.ewt.popup.PopupOwner;
import oracle.ewt.popup.PopupUtils;
import oracle.ewt.tabBar.TabBar;
import oracle.ewt.tabBar.TabBarItem;
import oracle.forms.ui.FormsTabPanel;

public class TabbedRegion extends FormObject implements TOContainer {
    public static final String MIC_CLASS = "OracleTabbedRegion";   //$NON-NLS-1$

    /**
     * Runtime-ID property key holding the NCA id of the parent tab control. newInstance(Rack,
     * RuntimeID) uses it to route the lookup through that control.
     */
    public static final String PARENT_NCAID = "ParentNCAID";       //$NON-NLS-1$
    /**
     * Runtime-ID property key for the page label captured at construction.
     */
    public static final String LABEL = "Label";                     //$NON-NLS-1$
    public static final String SELECT = "Select"; //$NON-NLS-1$

    /**
     * Test object of the tab control that contains this tabbed region.
     */
    protected TestObject tabControl = null;
    /**
     * Label captured at construction. getLabel returns it only when the tab control reports no
     * label for this canvas.
     */
    private String label;
    /**
     * Whether the canvas component was showing when this object was built; it stays false for a
     * null anchor. isHidden uses it to detect a page that has since been covered.
     */
    private boolean showing;

    TabbedRegion(NCAObject anchor) {
        super(anchor);
        if (anchor != null) {
            showing = getGuiComponent().isShowing();
        }
        classDescription = "tabbed region";
    }

    TabbedRegion(NCAObject anchor, TestObject tabControl) {
        this(anchor);

        if (Logging.isDebug) {
            Logging.debug("TabbedRegion(); anchor = " + anchor + "; parent = " + tabControl + "; hash = " + tabControl.hashCode());  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
        }
        // Swaps the passed control for the cached instance with the same runtime ID. This makes
        // the identity check in TabControl.getTabbedRegion (tabControl == this) match the control
        // the factory hands out.
        this.tabControl = anchor.getRack().getTestObjectsFactory().replaceByExisting(tabControl);
        // The label of this anchor's own page, or of the page selected at construction when the
        // control has none for the anchor. getLabel falls back to it.
        label = getTabNca().getLabel((NCAFormCanvas) anchor);
        if (label == null)
            label = getTabControl().getSelectedPage().getLabel();

        // Storing the parent's NCA id lets a later runtime-ID lookup find the parent TabControl
        // first and ask it for this region.
        rtid.putProperty(PARENT_NCAID, tabControl.getAnchor().getId());
        rtid.putProperty(LABEL, label);
        if (Logging.isDebug) {
            Logging.debug("TabbedRegion(); selected page label = " + label);     //$NON-NLS-1$
            Logging.debug("TabbedRegion(); rtid = " + rtid);     //$NON-NLS-1$
        }
    }

    /**
     * Returns null for anything but a canvas directly under a tab control, which lets the factory
     * try its next prototype. The parent control's test object is fetched or built first, and the
     * new region is deduplicated against the cache.
     */
    public TestObject newInstance(NCAObject ncaObject) {
        // we create TO of tabbed region only for tab pages
        if (!(ncaObject instanceof NCAFormCanvas) || !(ncaObject.getParent() instanceof NCATabControl))
            return null;

        TabbedRegion res = new TabbedRegion(ncaObject,
                ncaObject.getRack().getTestObjectsFactory().getTestObject(ncaObject.getParent()));

        Logging.debug("TabbedRegion: newInstance tab = " + res);   //$NON-NLS-1$
        return (TabbedRegion) ncaObject.getRack().getTestObjectsFactory().replaceByExisting(res);
    }

    public TestObject newInstance(Rack rack, RuntimeID rtid) {
        NCAObject ncaObj = rtid.getNcaObject(rack);
        Logging.debug("TabbedRegion: newInstance: ncaObj = " + ncaObj); //$NON-NLS-1$

        // Runtime IDs carrying the parent id are resolved through the parent TabControl. It
        // returns its existing child region for this canvas, or creates one and adds it as a
        // child.
        if (rtid.propertyExists(PARENT_NCAID)) {
            Logging.debug("TabbedRegion: newInstance: rtid.propertyExists ");  //$NON-NLS-1$

            int parentNcaId = rtid.getIntProperty(PARENT_NCAID);
            RuntimeID parentRtid = new RuntimeID(TabControl.MIC_CLASS, parentNcaId);
            try {
                TestObject tabCtrl = rack.getTestObjectsFactory().getTestObject(parentRtid);
                // Any other object under that id yields null, as does an invalid parent runtime ID
                // in the catch below.
                if (tabCtrl instanceof TabControl) {
                    TabbedRegion res = ((TabControl) tabCtrl).getTabbedRegion(ncaObj);
                    return (TabbedRegion) rack.getTestObjectsFactory().replaceByExisting(res);
                }
                else {
                    Logging.error("parent rtid is not tab control : " + tabCtrl + "; " + parentRtid);  //$NON-NLS-1$//$NON-NLS-2$
                    return null;
                }
            } catch (InvalidRTIDException e) {
                Logging.logStackTrace(e);
                return null;
            }
        }
        else {
            // Runtime IDs without the parent id fall back to building the region from the canvas
            // itself.
            return newInstance(ncaObj);
        }
    }

    protected void buildChildren() {
        findParent();
    }

    protected void findParent() {
        super.findParent();
    }

    public boolean isHidden() {
        TabBarItem tabBarItem = getTabBarItem();
        // The page counts as covered when the tab panel is not showing although this canvas either
        // was showing at construction or is showing now. Example: showing recorded as true and the
        // panel now hidden give obscuredByFake true, even if the canvas has stopped showing.
        boolean obscuredByFake = !getTabControl().isShowing() && (showing || getGuiComponent().isShowing());
        boolean itemHidden = !tabBarItem.isVisible();
        boolean hidden = obscuredByFake || itemHidden;
        Logging.debug("TabbedRegion: isHidden(): Tab is hidden = " + hidden + " obscuredByFake = " + obscuredByFake);   //$NON-NLS-1$//$NON-NLS-2$
        return hidden;
    }

    /**
     * Prefers the anchor's own parent. Otherwise it uses the anchor of the tab control this region
     * was built with, and throws SoftwareException if neither is a tab control.
     */
    private NCATabControl getTabNca() {
        if (anchor.getParent() instanceof NCATabControl) {
            return (NCATabControl) anchor.getParent();
        } else {
            NCAObject nca = tabControl.getAnchor();
            if (nca instanceof NCATabControl) {
                return (NCATabControl) nca;
            } else {
                throw new SoftwareException("parent of tab region not tab control " + anchor);  //$NON-NLS-1$
            }
        }
    }

    private FormsTabPanel getTabControl() {
        return (FormsTabPanel) getTabNca().getComponent();
    }

    public int getTabIndex() {
        return getTabBarItem().indexOf();
    }

    public String getLabel() {
        // The live label from the tab control comes first. When the control reports none, the
        // label captured at construction is used.
        String label = getTabNca().getLabel((NCAFormCanvas) anchor);
        if (label == null) {
            Logging.debug("TabbedRegion: getLabel(): for fake tab panels, use label kept when TO created, label = " + this.label);//$NON-NLS-1$
            label = this.label;
        }
        return label;
    }

    public String getLogicalName() {
        String label = getLabel();
        return (label != null) ? label : super.getLogicalName();
    }

    public void processEvent(NCAEvent evt) {
        super.processEvent(evt);
    }

    // Override createRectangle() since tab does not have own bounds
    protected TestObjectRectangle createRectangle() {
        // There are three cases. A hidden page gets an empty rectangle at the origin, and the
        // selected page uses the default rectangle of its own component. Any other page is
        // represented by its tab in the tab bar.
        if (isHidden()) {
            Logging.debug("TabbedRegion: createRectangle: We get here if there's a fake tab panel covering this one");  //$NON-NLS-1$
            return new TestObjectRectangle(getGuiComponent()) {
                public Rectangle getBounds() {
                    return new Rectangle(0, 0, 0, 0);
                }

                public Point getLocationOnScreen() {
                    return new Point(0, 0);
                }
            };
        } else if (getTabBarItem().isSelected()) {
            return super.createRectangle();
        } else {
            final TabBarItem tabBarItem = getTabBarItem();
            final TabBar tabBar = getTabBar();
            return new TestObjectRectangle(tabBar, true) {
                public Rectangle getBounds() {
                    return tabBarItem.getBounds();
                }

                // The location is the tab bar's screen position shifted by the item's bounds
                // within the bar. For example, a bar at (100, 200) and item bounds x=40, y=0 give
                // (140, 200).
                public Point getLocationOnScreen() {
                    Point res = RunTimePropertyAccessor.getLocationOnScreen(tabBar);
                    Rectangle bounds = getBounds();
                    res.translate(bounds.x, bounds.y);
                    return res;
                }
            };
        }
    }

    /**
     * Pages are mapped to tab bar items by position, so the page iterator order must match the tab
     * bar item order. The first page with this label is remembered. On a second match the
     * developer name decides, and if that finds nothing the first match is returned. Returns null
     * if no page has the label.
     */
    private TabBarItem getTabBarItem() {
        TabBarItem res = null;
        int index = 0;
        String label = getLabel();

        Iterator pages = getTabNca().pagesIterator();
        while (pages.hasNext()) {
            TabPageInfo page = (TabPageInfo) pages.next();
            if (label.equals(page.getLabel())) {
                TabBarItem item = getTabBar().getItem(index);
                // For example, with labels A, B, A and this label A, index 0 is stored and index 2
                // triggers the developer-name lookup.
                if (res != null) {
                    // several pages share the label: try to match by developer name
                    TabBarItem byDevName = getTabBarItemByDeveloperName();
                    if (byDevName != null) {
                        Logging.debug("TabbedRegion: getTabBarItem TabBarItem = " + byDevName);  //$NON-NLS-1$
                        return byDevName;
                    }

                    Logging.debug("TabbedRegion: getTabBarItem result = " + res);  //$NON-NLS-1$
                    return res;
                }
                res = item;
            }
            index++;
        }
        return res;
    }

    /**
     * Picks the first page whose contents title equals this canvas's title, using the same
     * position-based mapping as getTabBarItem. Returns null when none matches.
     */
    private TabBarItem getTabBarItemByDeveloperName() {
        int index = 0;
        TabBarItem res;

        String devName = getPropertyDeveloperName();

        Iterator pages = getTabNca().pagesIterator();
        while (pages.hasNext()) {
            TabPageInfo page = (TabPageInfo) pages.next();
            if (devName.equals(page.getContents().getTitle())) {
                res = getTabBar().getItem(index);
                Logging.debug("TabbedRegion: getTabBarItemByDeveloperName result = " + res);  //$NON-NLS-1$
                return res;
            }
            index++;
        }
        return null;
    }

    private TabBar getTabBar() {
        return (TabBar) UtilsDepot.getGUIUtils().getChildByClass(getTabControl(), TabBar.class);
    }

    public String getPropertyLabel() {
        return getLabel();
    }

    /**
     * Gets developer name (title) of the tab control
     * that contains this tabbed region.
     *
     * @return title of the parent tab control
     */
    public String getPropertyParentDeveloperName() {
        return getTabNca().getTitle();
    }

    public String getPropertyDeveloperName() {
        return anchor.getTitle();
    }


    public void replayOnChildOperation() throws ReplayException {
        // Before selecting, this brings the region into view and waits up to 5000 ms for the
        // panel's event queue to drain, so the selection acts on settled UI state.
        MakeObjVisibleEngine.makeObjVisible(this);
        UtilsDepot.getEventQueueUtils().waitForQueueEmpty(getTabControl(), 5000L);
        replaySelect();
    }

    public void replaySelect() throws ReplayException {
        if (!(anchor.getParent() instanceof NCATabControl)) {
            // should not get to here (tabControl object is a hidden one so we can't get it recorded as action target)
            return;
        }
        final FormsTabPanel tabPanel = getTabControl();
        NCATabControl tabNca = getTabNca();
        // Index of this canvas among the control's pages; -1 means the control does not list it.
        int tabIdx = tabNca.getIndex((NCAFormCanvas) anchor);
        if (tabIdx == -1) {
            throw new ReplayException.ItemNotFoundException("Tab not found");  //$NON-NLS-1$
        }
        // Walks to the page at that index only to check that it is enabled, and stops there.
        Iterator pages = tabNca.pagesIterator();
        int index = 0;
        while (pages.hasNext()) {
            TabPageInfo page = (TabPageInfo) pages.next();
            if (index == tabIdx) {
                if (!page.isEnabled())
                    throw new ReplayException.ObjectDisabledException("Tab " + label + " disabled");  //$NON-NLS-1$//$NON-NLS-2$
                break;
            }
            index++;
        }
        if (!tabPanel.isEnabled())
            throw new ReplayException.ObjectDisabledException("Tab " + label + " disabled");  //$NON-NLS-1$//$NON-NLS-2$
        // Focus goes to the panel through replayAPICall before any selection is made.
        UtilsDepot.getReplayUtils().replayAPICall(tabPanel, new Runnable() {
            public void run() {
                tabPanel.requestFocus();
            }
        });
        // With a scroller present and a non-Java2 environment, the tab is chosen through the
        // scroller popup. Otherwise it is selected directly by index through the panel's
        // accessible selection.
        BasicTabBarUI.Scroller scroller = (BasicTabBarUI.Scroller) UtilsDepot.getGUIUtils().getChildByClass(getTabBar(), BasicTabBarUI.Scroller.class);
        if (scroller != null && !Environment.isJava2) {
            scrollToView(scroller);
        } else {
            // if we get here tab control is always fully visible.
            // either there are no scrollers (no need for scrolling) or java2 is in place.
            tabPanel.getAccessibleContext().getAccessibleSelection().addAccessibleSelection(tabIdx);
        }
    }

    /**
     * Opens the scroller's popup by clicking it and waits up to 20000 ms for the queue. It then
     * clicks the first menu item whose label equals this page's label and waits for the runform to
     * sync. If no popup owner, popup or matching item is found, it returns without clicking any
     * item.
     */
    private void scrollToView(BasicTabBarUI.Scroller scroller) {
        UtilsDepot.getReplayUtils().click(scroller);
        UtilsDepot.getEventQueueUtils().waitForQueueEmpty(scroller, 20000L);
        PopupOwner popupOwner = PopupUtils.findBottomPopupOwner(scroller);
        if (popupOwner instanceof Container) {
            Component popup = UtilsDepot.getGUIUtils().getChildByClass((Container) popupOwner, LWPopupMenu.class);
            if (popup instanceof LWPopupMenu) {
                Component[] comps = ((LWPopupMenu) popup).getContent().getComponents();
                for (int i = 0; i < comps.length; i++) {
                    Component comp = comps[i];
                    if (comp instanceof LWMenuItem) {
                        LWMenuItem menuItem = (LWMenuItem) comp;
                        if (menuItem.getLabel().equals(getLabel())) {
                            UtilsDepot.getReplayUtils().click(menuItem);
                            UtilsDepot.getReplayUtils().waitForSync(getRack().getRunform());
                            return;
                        }
                    }
                }
            }
        }
    }
}
