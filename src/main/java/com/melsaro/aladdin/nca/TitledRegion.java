/*
 * Holds a region title with its bounding rectangle, both fixed by the constructor; toString prints
 * the quoted title followed by the bounds.
 */
package com.melsaro.aladdin.nca;

import java.awt.Rectangle;

public class TitledRegion
{
    private String title;
    private Rectangle bounds;
    
    public TitledRegion(String title, Rectangle bounds)
    {
        this.title = title;
        this.bounds = bounds;
    }
    
    public Rectangle getBounds()
    {
        return bounds;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String toString()
    {
        return("\"" + title + "\" at " + bounds);
    }
}
