package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Auxiliary class that is used to calculate rectangles for test objects whose bounds are not static.
 * An instance of this class is created with an explicitly provided component to retrieve the component's
 * bounds and coordinates from in the run-time.
 */
public class TestObjectRectangle
{
    /**
     * Component that contains static information about bounds of a test objects. Anchor objects not allowed to be NULL.
     */
    private Component anchorComponent;

    /**
     * Defines whether bounds of the rectangle are static and relative to the anchor or they are calculated
     * in the run-time based on dynamic location of the anchor on the screen.
     */
    private boolean boundsRelativeToAnchor;

    /**
     * Constructs the auxiliary TestObjectRectangle instance with the specified anchor (anchor component).
     *
     * @param anchor Component to be treated as an anchor.
     */
    public TestObjectRectangle(Component anchor)
    {
        // By default the bounds are not relative to the anchor.
        this(anchor, false);
    }

    /**
     * Constructs the auxiliary TestObjectRectangle instance with the specified anchor (anchor component).
     *
     * @param anchor                 Component to be treated as an anchor.
     * @param boundsRelativeToAnchor indicates whether test object's bounds are relative to the anchor.
     */
    public TestObjectRectangle(Component anchor, boolean boundsRelativeToAnchor)
    {
        // There is no null check here. Every accessor dereferences anchorComponent, so a null
        // anchor fails on first use.
        this.anchorComponent = anchor;
        this.boundsRelativeToAnchor = boundsRelativeToAnchor;
    }

    /**
     * Gets the anchor used to create this instance of TestObjectRectangle. This anchor represents the wrapped component
     * that the test object relates to.
     *
     * @return Anchor of the rectangle.
     */
    public Component getAnchorComponent()
    {
        return anchorComponent;
    }

    /**
     * Gets the anchor bounds.
     *
     * @return Bounds of test object's anchor.
     */
    public Rectangle getBounds()
    {
        // an anchor that is not showing reports empty bounds
        if (anchorComponent.isShowing())
        {
            return anchorComponent.getBounds();
        }
        else
        {
            // A hidden anchor yields an empty rectangle at the origin.
            return new Rectangle(0, 0, 0, 0);
        }
    }

    public Point getLocationOnScreen()
    {
        // The screen location is read only while the anchor is showing; otherwise (0, 0) is
        // returned.
        if (anchorComponent.isShowing())
            return RunTimePropertyAccessor.getLocationOnScreen(anchorComponent);
        else
            return new Point(0, 0);
    }

    public final Rectangle getAbsoluteBounds()
    {
        // Size comes from getBounds and location from the screen. For example, an 80x20 anchor at
        // screen (300, 200) gives (300, 200, 80, 20). A hidden anchor gives (0, 0, 0, 0).
        Rectangle rect = getBounds();
        rect.setLocation(getLocationOnScreen());
        return rect;
    }

    public final boolean isBoundsRelativeToAnchor()
    {
        // This flag is only reported here; none of the bounds methods read it.
        return boundsRelativeToAnchor;
    }

}
