/*
 * Geometry and hierarchy helpers for AWT components: ancestor chains, rectangle containment with a
 * pixel tolerance, detection of a component covered by a sibling above it, and ordering of two
 * components by visual containment. compareVisualContainment builds both chains with
 * buildAncestors and finds each side's child under the deepest shared ancestor. It uses their
 * order in getComponents() to decide which lies on top, then tests their screen rectangles with
 * rectContainsRect. Other methods search accessibility trees, convert locations between components
 * and get a native window handle, caching the jawt path and the HwndGetter in instance fields.
 */
package com.melsaro.aladdin.utils;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.jacob.AgentEnvironment;
import com.melsaro.jacob.utils.ComponentUtils;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.StringTokenizer;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

public class GUIUtils extends ComponentUtils {

    //tolerance in pixels used when checking whether one component's bounds contain another's
    private static final int CONTAINMENT_TOLERANCE = 2;
    /**
     * Compared with getClass().getName() exactly, so subclasses do not match; such components are
     * skipped as coverers in isObscuredBySibling and reported by isTransparent.
     */
    public final static String GLASS_PANE_CLASSNAME = "oracle.ewt.event.tracking.GlassMouseGrabProvider$Proxy";

    /**
     * Read from the agent property "EnableToleranceInTabHierarchy"; when set, containment is also
     * assumed for components whose locations differ slightly (see compareVisualContainment).
     */
    private static boolean bEnableToleranceInTabHierarchy = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("EnableToleranceInTabHierarchy")).booleanValue();

    protected GUIUtils() {
    }

    /**
     * Returns c followed by its ancestors: index 0 is c and the last element is the root that has
     * no parent; a button in a panel in a frame gives {button, panel, frame}.
     */
    public Component[] buildAncestors(Component c) {
        return buildAncestorsHelper(c, 1);
    }

    /**
     * Recurses to the root first, where depth equals the chain length, allocates the array there
     * and fills slot depth-1 on the way back, so each component sits at its distance from the
     * starting one.
     */
    private Component[] buildAncestorsHelper(Component c, int depth) {
        Component[] result;
        Container parent;

        parent = c.getParent();
        if (parent == null) {
            result = new Component[depth];
        } else {
            result = buildAncestorsHelper(parent, depth + 1);
        }
        result[depth - 1] = c;
        return result;
    }

    /**
     * Checks whether one rectangle contains another
     */
    public boolean rectContainsRect(Rectangle g1, Rectangle g2) {
        return rectContainsRect(g1, g2, 0);
    }

    /**
     * Grows g1 by tolerance on each side, then requires g2 to lie fully inside; a non-positive
     * width or height (g1's measured after growing) gives false. E.g. g1 = (10,10,100,50) with
     * tolerance 2 becomes (8,8,104,54), so g2 = (9,9,20,20) is contained.
     */
    public boolean rectContainsRect(Rectangle g1, Rectangle g2, int tolerance) {
        int g2w, g2h, g1w, g1h, g2x, g2y, g1x, g1y;

        g2w = g2.width;
        g2h = g2.height;
        g1w = g1.width + 2 * tolerance;
        g1h = g1.height + 2 * tolerance;
        if ((g1w <= 0) || (g1h <= 0) || (g2w <= 0) || (g2h <= 0)) {
            return false;
        }
        g2x = g2.x;
        g2y = g2.y;
        g1x = g1.x - tolerance;
        g1y = g1.y - tolerance;
        return (g2x >= g1x) && (g2y >= g1y) &&
                (g2x + g2w <= g1x + g1w) && (g2y + g2h <= g1y + g1h);
    }

    /**
     * Checks whether one horizontal segment g1 contains another g2
     */
    public boolean horizontalSegmentContainsSegment(Rectangle g1, Rectangle g2, int tolerance) {
        int g2w, g1w, g2x, g1x;

        // Only x and width are compared; y and height never affect the result.
        g2x = g2.x;
        g2w = g2.width;
        g1w = g1.width + 2 * tolerance;
        if ((g1w <= 0) || (g2w <= 0)) {
            return false;
        }
        g1x = g1.x - tolerance;
        return (g2x >= g1x) &&
                (g2x + g2w <= g1x + g1w);
    }

    public boolean isComponentObscured(Component component) {
        return isObscuredBySibling(component, component.getBounds());
    }

    /**
     * At each level, any visible child of the parent that precedes component in getComponents()
     * (AWT paints these above it), other than the glass-pane class, whose bounds contain the
     * rectangle within CONTAINMENT_TOLERANCE gives true; otherwise it recurses upward, ending with
     * false at an LWWindow or a component with no parent.
     */
    private boolean isObscuredBySibling(Component component, Rectangle untransformedRectAscendent) {
        Container parent = component.getParent();
        if ((component instanceof LWWindow) || (parent == null)) {
            return false;
        }
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component sibling = parent.getComponent(i);

            // Later siblings are painted beneath the component, so the scan stops here.
            if (sibling == component) {
                break;
            }
            if (!sibling.isVisible() || sibling.getClass().getName().equals(GLASS_PANE_CLASSNAME)) {
                continue;
            }
            if (rectContainsRect(sibling.getBounds(), untransformedRectAscendent, CONTAINMENT_TOLERANCE)) {
                return true;
            }
        }
        // Shifts the rectangle into the grandparent's coordinates for the next level; e.g.
        // (5,5,20,10) in a parent at (100,40) becomes (105,45,20,10).
        Point parentLocInAncestor = parent.getLocation();
        return isObscuredBySibling(parent,
                new Rectangle(untransformedRectAscendent.x + parentLocInAncestor.x,
                        untransformedRectAscendent.y + parentLocInAncestor.y,
                        untransformedRectAscendent.width, untransformedRectAscendent.height));
    }

    public boolean isRegionObscured(Container ancestor, Rectangle untransformedRect) {
        return false;
    }

    /**
     * Checks if the component is visible, size is bigger than zero,
     * parent hierarchy is visible and is not obscured by another component
     */
    public boolean isComponentVisible(Component component) {
        // The && order runs the costlier sibling walk only when the component is showing and has a
        // positive size.
        return component.isShowing() && component.getSize().width > 0 &&
                component.getSize().height > 0 && !isComponentObscured(component);
    }

    /**
     * Returns 1 when comp1 contains comp2 as ancestor or visually, -1 for the reverse, 2 when
     * comp1 lies on top with the same screen x, y and width, and 0 otherwise, including when
     * either is not showing.
     */
    public int compareVisualContainment(Component comp1, Component comp2) {
        Rectangle rect1, rect2;
        Container commonAncestor;
        Component[] ancestors1, ancestors2;
        Component ancestorMain1, ancestorMain2;
        Component child;
        int i, level1, level2;
        boolean comp1IsPaintedLater;
        boolean found;

        Logging.debug("GUIUtils: compareVisualContainment, comp1 = " + comp1 + " is showing = " + comp1.isShowing() +
                " comp2 = " + comp2 + " is showing = " + comp2.isShowing());
        if (!comp1.isShowing() || !comp2.isShowing()) {
            return 0;
        }
        ancestors1 = buildAncestors(comp1);
        ancestors2 = buildAncestors(comp2);
        level1 = ancestors1.length - 1;
        level2 = ancestors2.length - 1;
        // Walks both chains from the root end while they match; e.g. {b1, panelA, frame} and {b2,
        // panelB, panelA, frame} stop at level1 = 0 (b1) and level2 = 1 (panelB), making panelA
        // the common ancestor.
        while ((level1 >= 0) && (level2 >= 0) && ancestors1[level1] == ancestors2[level2]) {
            level1--;
            level2--;
        }
        // If comp1 and comp2 are the same component both levels reach -1 and this branch returns
        // 1.
        if (level1 < 0) {
            Logging.debug("GUIUtils: compareVisualContainment: First component is an ancestor of the second component");
            return 1;
        }
        if (level2 < 0) {
            Logging.debug("GUIUtils: compareVisualContainment: Second component is an ancestor of the first component");
            return -1;
        }
        // Chains that end at different roots (two top-level windows) share no ancestor.
        if (level1 + 1 == ancestors1.length) {
            return 0;
        }
        commonAncestor = (Container) ancestors1[level1 + 1];
        ancestorMain1 = ancestors1[level1];
        ancestorMain2 = ancestors2[level2];
        Component[] containerChildren = commonAncestor.getComponents();
        comp1IsPaintedLater = false;
        found = false;
        // The branch child found first in getComponents() is painted last and so lies on top; the
        // loop stops at the first of the two it meets.
        for (i = 0; (i < containerChildren.length) && !found; i++) {
            child = containerChildren[i];
            if (ancestorMain1 == child) {
                comp1IsPaintedLater = true;
                found = true;
            } else if (ancestorMain2 == child) {
                comp1IsPaintedLater = false;
                found = true;
            }
        }
        rect1 = new Rectangle(RunTimePropertyAccessor.getLocationOnScreen(comp1), comp1.getSize());
        rect2 = new Rectangle(RunTimePropertyAccessor.getLocationOnScreen(comp2), comp2.getSize());
        if (comp1IsPaintedLater) {
            Logging.debug("GUIUtils: compareVisualContainment: comp1IsPaintedLater = true; rect1 = " +
                    rect1 + "; rect2" + rect2);
            if ((rect2.x == rect1.x) && (rect2.y == rect1.y) && (rect2.width == rect1.width)) {
                /* The reasoning is that if two components stretch horizontally and completely */
                /* overlapping, it is impossible to determine which is visually before the other */
                return 2;
            } else if (rectContainsRect(rect2, rect1, CONTAINMENT_TOLERANCE)) {
                Logging.debug("GUIUtils: compareVisualContainment: case1");
                /* first component is visually contained in second component but was painted later */
                return -1;
            } else if (bEnableToleranceInTabHierarchy) {
                // E.g. rect2 = (100,50,200,30) and rect1 = (97,70,50,20): rectContainsRect fails
                // on x and on the bottom edge, but 6000 > 1000, |100-97| = 3 and 80 > 70, so the
                // result is -1.
                if ((rect2.width * rect2.height > rect1.width * rect1.height) &&
                        (Math.abs(rect2.x - rect1.x) <= 4) &&
                        (rect2.y + rect2.height > rect1.y)) {
                    Logging.debug("GUIUtils: compareVisualContainment: case2");
                    //if comp2 is larger, the x coordinates of comp2 and comp1 differ by at most 4
                    // and comp2's bottom edge is at a y value greater than that of comp1's top edge,
                    //we will consider comp1 to be visually contained within the bounds of comp2.
                    return -1;
                } else {
                    Logging.debug("GUIUtils: compareVisualContainment: case3");
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            Logging.debug("GUIUtils: compareVisualContainment: comp1IsPaintedLater = false");
            if (rectContainsRect(rect1, rect2, CONTAINMENT_TOLERANCE)) {
                Logging.debug("GUIUtils: compareVisualContainment: case4");
                /* second component is visually contained in first component */
                return 1;
            } else if (bEnableToleranceInTabHierarchy) {
                // E.g. rect1 = (100,50,200,30), rect2 = (97,60,50,20): containment fails on x, but
                // 6000 > 1000, difference 3, 80 > 60 and 50 < 60 + 20/2, so the result is 1; the
                // halving is integer division.
                if ((rect1.width * rect1.height > rect2.width * rect2.height) &&
                        (Math.abs(rect1.x - rect2.x) <= 4) &&
                        (rect1.y + rect1.height > rect2.y) && (rect1.y < rect2.y + rect2.height / 2)) {
                    Logging.debug("GUIUtils: compareVisualContainment: case5");
                    //if comp1 is larger, the x coordinates of comp1 and comp2 differ by at most 4,
                    //comp1's bottom edge is at a y value greater than that of comp2's top edge
                    //and comp1's top edge is above the middle of comp2,
                    //we will consider comp2 to be contained visually within comp1
                    return 1;
                } else {
                    Logging.debug("GUIUtils: compareVisualContainment: case6");
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    protected boolean isTransparent(Component c) {
        return c.getClass().getName().equals(GLASS_PANE_CLASSNAME);
    }

    /**
     * Source of a window's native handle; getWinHwnd loads an implementation by class name when
     * not on the Java 1.4 path.
     */
    public interface HwndGetter {
        public int getWinHwnd(Window win);
    }

    /**
     * Absolute path of the jawt library, resolved on the first Java 1.4 getWinHwnd call and reused
     * afterwards.
     */
    private String jawtLibPath = null;

    /**
     * Implemented natively; getWinHwnd treats a negative return as failure and returns 0 instead.
     */
    native private int nativeGetHwndWithJawt(String jawtLibPath, Window win);

    /**
     * Created on first need by getWinHwnd; stays null after a failed load, so the next call tries
     * again.
     */
    private HwndGetter hwndGetter = null;

    public String color2string(Object peer) {
        return null;
    }

    public void typeTextAPI(Object comp, String mode, String textString) {
    }

    /**
     * Searches all PUSH_BUTTON descendants in depth-first order and returns the first that is a
     * PushButton with exactly this label; null when none matches, including when label is null.
     */
    public PushButton getPushButtonByLabel(AccessibleContext accessibility, String label) {
        List allButtons = getDescendentByRole(accessibility, AccessibleRole.PUSH_BUTTON);
        Iterator iterator = allButtons.iterator();
        while (iterator.hasNext()) {
            Accessible anElement = (Accessible) iterator.next();
            if (anElement instanceof PushButton) {
                PushButton pushButton = (PushButton) anElement;
                if (pushButton.getLabel().equals(label)) {
                    return pushButton;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at direct accessible children, in index order, comparing roles by identity; null
     * when none matches.
     */
    public Accessible getChildByRole(AccessibleContext accessibility, AccessibleRole role) {
        int childrenNumber = accessibility.getAccessibleChildrenCount();
        for (int i = 0; i < childrenNumber; i++) {
            Accessible curChild = accessibility.getAccessibleChild(i);
            AccessibleContext curAccessibility = curChild.getAccessibleContext();
            if (curAccessibility.getAccessibleRole() == role) {
                return curChild;
            }
        }
        return null;
    }

    /**
     * Returns the first direct child that is an instance of expectedType, subclasses included;
     * null when none is.
     */
    public Component getChildByClass(Container parent, Class expectedType) {
        Component children[] = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component curChild = children[i];
            if (expectedType.isInstance(curChild)) {
                return curChild;
            }
        }
        return null;

    }

    public List getDescendentByRole(AccessibleContext accessibility, AccessibleRole role) {
        Vector res = new Vector();

        getDescendentByRole(accessibility, role, res);
        return res;
    }

    /**
     * Sums getLocation offsets from comp up to, not including, ancestor: comp at (5,5) in a panel
     * at (10,20) under ancestor gives (15,25); if ancestor is not on comp's chain, or is comp
     * itself, the result is (0,0).
     */
    public Point getlocationRelativeToAncestor(Component comp, Component ancestor) {
        Point location = new Point(0, 0);
        Component c = comp;

        while (c != null && c != ancestor) {
            Point cLoc = c.getLocation();
            location.translate(cLoc.x, cLoc.y);
            c = c.getParent();
        }
        return c == null ? new Point(0, 0) : location;
    }

    /**
     * Subtracts the two offsets from the nearest common ancestor, giving comp1's location in
     * comp2's coordinates; e.g. (15,25) minus (5,5) is (10,20). With no common ancestor both
     * offsets are (0,0) and so is the result.
     */
    public Point getLocationRelativeTo(Component comp1, Component comp2) {
        Component commonAncestor = getCommonAncestor(comp1, comp2);
        Point p1 = getlocationRelativeToAncestor(comp1, commonAncestor);
        Point p2 = getlocationRelativeToAncestor(comp2, commonAncestor);
        return new Point(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Records comp1 and every ancestor, then returns the first of comp2's chain found in that set;
     * either component itself can be the answer, and null means no shared ancestor.
     */
    private Component getCommonAncestor(Component comp1, Component comp2) {
        Component comp = comp1;
        Set ancestor = new HashSet();
        while (comp != null) {
            ancestor.add(comp);
            comp = comp.getParent();
        }
        comp = comp2;
        while (comp != null) {
            if (ancestor.contains(comp)) {
                return comp;
            }
            comp = comp.getParent();
        }
        return null;
    }

    /**
     * Pre-order walk: a matching child is added before its descendants, and recursion enters every
     * child whether it matched or not.
     */
    private void getDescendentByRole(AccessibleContext accessibility, AccessibleRole role, Vector res) {
        int childrenNumber = accessibility.getAccessibleChildrenCount();

        for (int i = 0; i < childrenNumber; i++) {
            Accessible curChild = accessibility.getAccessibleChild(i);
            AccessibleContext curAccessibility = curChild.getAccessibleContext();
            if (curAccessibility.getAccessibleRole() == role) {
                res.addElement(curChild);
            }
            getDescendentByRole(curChild.getAccessibleContext(), role, res);
        }
    }

    /**
     * On the Java 1.4 path the native helper is called, with a negative result logged and turned
     * into 0, and findLibrary's RuntimeException propagating if jawt is absent; otherwise it
     * delegates to a once-created HwndGetter, returning 0 if creating it fails.
     */
    public int getWinHwnd(Window win) {

        if (AgentEnvironment.isJava14()) {
            int res;
            if (jawtLibPath == null) {
                jawtLibPath = findLibrary("jawt").getAbsolutePath();
            }
            res = nativeGetHwndWithJawt(jawtLibPath, win);
            if (res < 0) {
                Logging.warn("GUIUtils.getWinHwnd: Failed getting hwnd rc = " + res + " for win " + win);
                res = 0;
            }
            return res;
        } else {
            if (hwndGetter == null) {
                try {
                    hwndGetter = (HwndGetter) Class.forName("com.melsaro.aladdin.utils.HwndGetter").newInstance();
                } catch (Exception e) {
                    Logging.logStackTrace(e);
                    return 0;
                }
            }
            return hwndGetter.getWinHwnd(win);
        }
    }

    /**
     * Tries java.library.path, then sun.boot.library.path; the exception message names the last
     * path searched.
     */
    private File findLibrary(String libName) {
        String path = System.getProperty("java.library.path");
        File res = findLibraryInPath(path, libName);
        if (res == null) {
            path = System.getProperty("sun.boot.library.path");
            res = findLibraryInPath(path, libName);
        }
        if (res == null) {
            throw new RuntimeException("Cannot find " + libName + " library in " + path);
        }
        return res;
    }

    /**
     * Returns the first directory on the separator-split path that holds libName + ".dll";
     * StringTokenizer skips empty entries.
     */
    private File findLibraryInPath(String path, String libName) {
        StringTokenizer s = new StringTokenizer(path, File.pathSeparator);
        while (s.hasMoreTokens()) {
            String p = s.nextToken();
            File f = new File(p, libName + ".dll");
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }
}
