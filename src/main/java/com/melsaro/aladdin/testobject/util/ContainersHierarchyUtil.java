package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormCanvas;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATabControl;
import com.melsaro.aladdin.testobject.TestObject;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class to build a group of nested containers hierarchy.
 */
public class ContainersHierarchyUtil
{
    /**
     * Prevent to instances of this class from being created.
     */
    private ContainersHierarchyUtil()
    {
    }

    /**
     * Gets the list of all possible children. Removes tabbed areas from the list and creates
     * test objects for them.
     *
     * @param allChildren All possible children. If the param contains tabbed areas or tabbed pages,
     * those are removed from the list.
     * @return The list of exceptional children that are not suitable for automatic containment hierarchy building.
     */
    public static List getTabbedRegions(List allChildren)
    {
        Logging.debug("ContainersHierarchyUtil: getTabbedRegions; ");
        List tabbedRegions = new ArrayList();
        for (Iterator it = allChildren.iterator(); it.hasNext();)
        {
            NCAObject child = (NCAObject) it.next();
            Logging.debug("ContainersHierarchyUtil: getTabbedRegions; possible child: " + child);
            // && binds tighter than ||, so this matches any tab control, or a form canvas only
            // when its parent is a tab control. A canvas elsewhere stays in the list.
            if (child instanceof NCATabControl
                    || child instanceof NCAFormCanvas
                    && child.getParent() instanceof NCATabControl)
            {
                // Removing through the iterator lets the loop keep going. The caller's list is
                // changed in place, so it must support removal.
                it.remove();
                // The result holds test objects made for the removed children, not the NCA objects
                // themselves.
                tabbedRegions.add(child.getRack().getTestObjectsFactory().getTestObject(child));
                Logging.debug("ContainersHierarchyUtil: getTabbedRegions; child added: " + child);
            }
        }
        return tabbedRegions;
    }

    /**
     * Builds the containment matrix of a list of visual containers. List elements are assumed to be of
     * the {@link TestObject} type. For matrix cells, the following values mean: <ul><li>0 - the container
     * doesn't contain this child container;
     * <li>1 - the container contains this child container;
     * <li>2 - both containers are visually equivalent.</ul>
     * This method is used to build the containers hierarchy.
     *
     * @param containers The list of containers hierarchy to be built.
     * @return An array containing the containment matrix.
     */
    public static int[][] buildContainmentMatrix(List containers)
    {
        Logging.debug("ContainersHierarchyUtil: buildContainmentMatrix; container size =  " + containers.size());
        // Square n x n matrix over the containers. An empty list gives a zero-length array.
        int containmentMatrix[][] = new int[containers.size()][containers.size()];

        for (int row = 0; row < containers.size(); row++)
        {
            NCAObject rowObj = ((TestObject) containers.get(row)).getAnchor();
            Logging.debug("ContainersHierarchyUtil: buildContainmentMatrix; rowObj =  " + rowObj);
            // A container is never marked as containing itself, so it never counts toward its own
            // row in buildDepthArray.
            containmentMatrix[row][row] = 0;
            boolean rowVisible = UtilsDepot.getGUIUtils().isComponentVisible(rowObj.getComponent());
            // Only pairs above the diagonal are visited. Each comparison fills both [row][col] and
            // [col][row].
            for (int col = row + 1; col < containers.size(); col++)
            {
                int comparison = 0;
                NCAObject colObj = ((TestObject) containers.get(col)).getAnchor();
                Logging.debug("ContainersHierarchyUtil: buildContainmentMatrix; colObj =  " + colObj);
                // Argument order matters: a positive result marks row as containing col, a
                // negative one marks col as containing row.
                comparison = UtilsDepot.getGUIUtils().compareVisualContainment(colObj.getComponent(),
                        rowObj.getComponent());
                Logging.debug("ContainersHierarchyUtil: buildContainmentMatrix; comparison =  " + comparison
                        + " rowVisible = " + rowVisible);

                containmentMatrix[row][col] = comparison > 0 ? 1 : 0;
                containmentMatrix[col][row] = comparison < 0 ? 1 : 0;
                // This is checked after the sign mapping because 2 is also > 0 and would otherwise
                // leave a plain 1 in [row][col]. Equivalent pairs get 2 in both cells.
                if (comparison == 2)
                {
                    Logging.debug("ContainersHierarchyUtil: buildContainmentMatrix; comparison = 2, row = " + row + " col = " + col);
                    containmentMatrix[row][col] = 2;
                    containmentMatrix[col][row] = 2;
                }
            }
        }
        return containmentMatrix;
    }

    /**
     * Builds the depth array from the provided matrix. Method counts the number of ones in
     * each array element and creates a short array with the number of ones for each row.
     *
     * @param containmentMatrix The containment matrix to be processed by this method.
     * @return Array containing calculated depth for each row.
     */
    public static short[] buildDepthArray(int[][] containmentMatrix)
    {
        Logging.debug("ContainersHierarchyUtil: buildDepthArray ");

        short depthArray[] = new short[containmentMatrix.length];
        for (int row = 0; row < containmentMatrix.length; row++)
        {
            for (int col = 0; col < containmentMatrix[row].length; col++)
            {
                // Only cells equal to 1 are counted; equivalence (2) adds nothing. For example,
                // row {0, 1, 2, 1} gives 2. The count is a short, so it wraps past 32767.
                if (containmentMatrix[row][col] == 1)
                {
                    depthArray[row]++;
                    Logging.debug("ContainersHierarchyUtil: buildDepthArray " +
                            "row = " + row + " col = " + col +
                            "matrix = " + containmentMatrix[row][col] + "depthArray[row] = " + depthArray[row]);
                }
            }
        }
        return depthArray;
    }
}
