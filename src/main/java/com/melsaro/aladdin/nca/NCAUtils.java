package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Field;

/**
 * Static helpers over the NCA object hierarchy. The class cannot be instantiated.
 */
public class NCAUtils
{
    /**
     * Shared result for every no-match path, so those paths do not allocate a new array.
     */
    private static final TitledRegion[] EMPTY_REGIONS_ARRAY = new TitledRegion[0];

    private NCAUtils()
    {
    }
    
    /**
     * @return the form to which the specified object belongs
     */
    public static NCAFormWindow getParentForm(NCAObject nca)
    {
        while(nca != null)
        {
            if(nca instanceof NCAFormWindow)
                return (NCAFormWindow)nca;
            
            nca = nca.getParent();
        }
        
        return null;
    }
    
    /**
     * @param nca object under which the named control will be searched
     * @param controlName the name (title) of the control to be found
     *
     * @return if a control with the given name was found : 
     *            returns the control itself
     *         otherwise : 
     *            returns <code>null</code>
     */
    public static NCAObject findControl(NCAObject nca, String controlName)
    {
        if(controlName.equals(nca.getTitle()))
            return nca;
        
        NCAObject retVal = null;
        for(Iterator i = nca.getChildren().iterator() ; i.hasNext() ; )
        {
            NCAObject child = (NCAObject)i.next();
            retVal = findControl(child, controlName);
            if(retVal != null)
                return retVal;
        }
        
        return retVal;
    }
    
    /**
     * @return a collection with all the controls under the subtree with the given root
     * that have a title starting with the given prefix.
     *
     * @param startNCA the root of the subtree to be searched
     * @param prefix the prefix which is used to search the subtree
     */
    public static LinkedList findSubControlsByPrefix(NCAObject startNCA, String prefix)
    {
        LinkedList controls = new LinkedList();
        if(startNCA == null)
        {
            return controls;
        }
        
        if(startNCA.getTitle().startsWith(prefix))
            controls.add(startNCA);
        
        for(Iterator i = startNCA.getChildren().iterator() ; i.hasNext() ; )
        {
            NCAObject child = (NCAObject)i.next();
            controls.addAll(findSubControlsByPrefix(child, prefix));
        }
        
        return controls;
    }

    /**
     * Returns all the titled regions that contain a given object
     *
     * @param nca the object for which the text labels are to be found
     *
     * @return the regions that contain the object, ordered inner to outer
     *
     */
    public static TitledRegion[] getEnclosingRegions(NCAObject nca)
    {
        return getEnclosingRegions(nca, new EnclosureVerifier()
        {
            public boolean isEnclosingRegion(TitledRegion region, Rectangle bounds)
            {
                return(UtilsDepot.getGUIUtils().rectContainsRect(region.getBounds(), bounds));
            }
        });
    }
    
    /**
     * Returns all the titles at the top of the box that contains a given object
     *
     * @param nca the object for which the text labels are to be found
     *
     * @return the zero-height regions above the object, ordered inner to outer
     *
     */
    public static TitledRegion[] getColumnGroupTitles(NCAObject nca)
    {
        return getEnclosingRegions(nca, new EnclosureVerifier()
        {
            public boolean isEnclosingRegion(TitledRegion region, Rectangle bounds)
            {
                return(region.getBounds().height == 0 && 
                       UtilsDepot.getGUIUtils().horizontalSegmentContainsSegment(region.getBounds(), bounds, 8));    
            }
        });
    }
    
    private interface EnclosureVerifier
    {
        public boolean isEnclosingRegion(TitledRegion region, Rectangle bounds);
    }
    
    /**
     * Only objects whose direct parent is an NCAFormCanvas can match. Any missing step (no display
     * list, no regions, no component) yields the empty array.
     */
    private static TitledRegion[] getEnclosingRegions(NCAObject nca, EnclosureVerifier verifier)
    {
        // find the NCACanvas that presumably contains the object:

        NCAObject parent = nca.getParent();
        if(! (parent instanceof NCAFormCanvas))
            return EMPTY_REGIONS_ARRAY;
        NCAFormCanvas parentCanvas = (NCAFormCanvas)parent;
        
        // get screen display list for the canvas and get it's visible regions:

        NCADisplayList displayList = parentCanvas.getDisplayList();
        if(displayList == null)
            return EMPTY_REGIONS_ARRAY;
        
        TitledRegion[] allRegions = displayList.getVisibleRegions();
        if(allRegions.length == 0)
            return EMPTY_REGIONS_ARRAY;
        
        // find all regions that contain the given object:

        Component canvasChild = nca.getComponent();
        if(canvasChild == null)
            return EMPTY_REGIONS_ARRAY;
        
        Rectangle canvasChildBounds = canvasChild.getBounds();
        List enclosingRegionsList = new LinkedList();  // This contains the enclosing regions
                                                       // inner to outer

        for(int i = 0 ; i < allRegions.length ; i++)
        {
            TitledRegion currRegion = allRegions[i];
            if(verifier.isEnclosingRegion(currRegion, canvasChildBounds))
            {
                ListIterator matchingRegionsIter = enclosingRegionsList.listIterator();
                while(matchingRegionsIter.hasNext())
                {
                    // find the first region found so far that encloses the current region,
                    // the current region is inserted before it:

                    if(verifier.isEnclosingRegion((TitledRegion)matchingRegionsIter.next(), currRegion.getBounds()))
                    {
                        // Step back so add() inserts before the enclosing region. With no match
                        // the iterator stays at the end and the region is appended.
                        matchingRegionsIter.previous();
                        break;
                    }
                }
                
                matchingRegionsIter.add(currRegion);
            }
        }

        return(TitledRegion[])enclosingRegionsList.toArray(new TitledRegion[enclosingRegionsList.size()]);
    }


    /**
     * The iterator must have at least one element. Any null title gives null. Example: "ORDER_ID"
     * and "ORDER_DATE" share "ORDER_", and the single trailing underscore is dropped, giving
     * "ORDER".
     */
    public static String getTitlesCommonPrefix(Iterator ncaObjects)
    {
        String firstTitle = ((NCAObject)ncaObjects.next()).getTitle();
        
        if(firstTitle == null)
            return null;
        
        while(ncaObjects.hasNext())
        {
            String currTitle = ((NCAObject)ncaObjects.next()).getTitle();
            
            if(currTitle == null)
                return null;
            
            int titlePos = 0;
            
            while(titlePos < firstTitle.length() &&
                  titlePos < currTitle.length() &&
                  firstTitle.charAt(titlePos) == currTitle.charAt(titlePos))
            {
                titlePos++;
            }
            
            firstTitle = firstTitle.substring(0, titlePos);
        }
        
        if(firstTitle.endsWith("_"))
            firstTitle = firstTitle.substring(0, firstTitle.length() - 1);
        
        return firstTitle;
    }
    
    /**
     * One row per field declared on NCAObject itself (subclass fields are not included), plus a
     * last row for the GUI component. nca.getComponent() must be non-null.
     */
    public static String[][] getNCADebugProperties(NCAObject nca)
    {
        Field[] privateFields = NCAObject.class.getDeclaredFields();
        String[][] debugInfo = new String[privateFields.length + 1][2];
        
        for(int i = 0 ; i < privateFields.length ; i++)
        {
            debugInfo[i][0] = privateFields[i].getName();
            try
            {
                Object value = privateFields[i].get(nca);
                if(value != null)
                    debugInfo[i][1] = value.toString();
                else
                    debugInfo[i][1] = "<null>";
            }
            catch(Exception ex) // 'IllegalArgumentException' or 'IllegalAccessException' expected
            {
                // A field that cannot be read shows the exception's class name instead of a value.
                debugInfo[i][1] = ex.getClass().getName();
                Logging.logStackTrace(ex);
            }
        }
        debugInfo[debugInfo.length-1][0] = "GUI Component";
        debugInfo[debugInfo.length-1][1] = nca.getComponent().getClass().toString() + " : " + nca.getComponent().toString();
        
        return debugInfo;
    }
}
