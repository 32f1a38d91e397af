/*
 * Event that carries a menu path string and a flag marking the selection as secondary.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAObject;

public class MenuPathSelected extends NCAEvent
{
    private String path;
    private boolean secondary;
    
    /**
     * Same as calling the three-argument constructor with secondary set to false.
     */
    public MenuPathSelected(NCAObject source, String path)
    {
        super(source);
        this.path = path;
        secondary = false;
    }
    
    public MenuPathSelected(NCAObject source, String path, boolean secondary)
    {
        super(source);
        this.path = path;
        this.secondary = secondary;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public boolean isSecondary()
    {
        return secondary;
    }
}
