/*
 * Represents a form canvas flagged as a toolbar and resolves screen points to the test objects
 * inside it. newInstance accepts only such canvases, and getObjectByLocation turns the canvas's
 * visible children into test objects before handing the hit test to the list-based overload.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormCanvas;
import com.melsaro.aladdin.nca.NCAObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.awt.Point;

public class ToolBar extends FormObject implements TransparentContainer
{
    public static final String MIC_CLASS = "OracleToolBar";
    
    public ToolBar(NCAObject anchor)
    {
        super(anchor);
        classDescription = "toolbar";
    }
    public String getLogicalName()
    {
        return "toolbar";
    }
    
    public TestObject newInstance(NCAObject newAnchor)
    {
        // Returns null for any other anchor, ordinary form canvases included.
        if (newAnchor instanceof NCAFormCanvas && ((NCAFormCanvas)newAnchor).isToolbar())
        {
            return new ToolBar(newAnchor);
        }
        else
        {
            return null;
        }        
    }
    
    
    public TestObject getObjectByLocation(Point point, NCAObject parent)
    {        
        List listOfChildren = new ArrayList();
        List testObjectList = new ArrayList();
               
        Logging.debug("finding object in toolbar " + anchor);
        populateVisibleNCAChildren(listOfChildren, getAnchor());
        
        // Children for which the factory gives no test object are dropped.
        Iterator iter = listOfChildren.iterator();
        while (iter.hasNext())
        {
        	NCAObject nca = (NCAObject)iter.next();
    		TestObject to = rack.getTestObjectsFactory().getTestObject(nca);
    		if (to != null)
    		{
    			testObjectList.add(to);
    		}
        }
        Logging.debug("looking in " + testObjectList.size() + " test objects");
        try 
        {
        	TestObject target = getObjectByLocation(point, testObjectList, parent);        
        	Logging.debug("found " + target);
        	return target;
        }
        catch(Throwable e)
		{
			Logging.error("exception looking inside toolbar");
			Logging.logStackTrace(e);
			// On any failure the toolbar itself is returned, so the caller still gets a target.
			return this;
		}
    }
}
