package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.UnexpectedException;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormCanvas;
import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATabControl;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.nca.TitledRegion;
import com.melsaro.aladdin.utils.StringUtils;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;
import java.util.List;

import java.awt.Component;

import oracle.ewt.tabPanel.TabPanel;

/**
 * This class implements the functionality which is specific
 * for all form objects
 */


public abstract class FormObject extends TestObject
{
    /**
     * When not null, this overrides label, prompt and popup help in getUILogicalName. Null means
     * the name is derived from the anchor.
     */
    private String predefinedUILogicalName = null;

	protected FormObject(NCAObject object)
	{
		super(object);
	}

	/**
	 * Perform the abstract <CODE>findParent</CODE> method test object method.
	 * <p>
	 * This method finds the parent form of a test object and builds the form's hierarchy.
	 * <p>
	 * 
	 * @see com.melsaro.aladdin.nca.NCAObject
	 * @see com.melsaro.aladdin.testobject.TestObject#findParent()
	 * 
	 * @exception com.melsaro.aladdin.UnexpectedException
	 */
	protected void findParent()
	{
		NCAFormWindow form = NCAUtils.getParentForm(anchor);

		if (form != null)
		{
			// This assumes the factory maps a form window to a FormWindow. Building the form's
			// hierarchy is what places this object.
			FormWindow fw = (FormWindow)rack.getTestObjectsFactory().getTestObject(form);
			fw.buildHierarchy();
		}
		else
			throw new UnexpectedException("Cannot find form parent for " + anchor);
	}

	/** 
	 * Returns the logical name of the object.
	 * 
	 * <p>The logical name of the object is calculated based on its 'Label'
	 * property, 'Prompt' property or popup help qualified by its enclosing
	 * titled regions; otherwise its accessibility description or developer
	 * name is used.
	 * 
	 * <p>
	 * The logical name can be redefined in descendant objects.
	 *                      
	 * @see com.melsaro.aladdin.testobject.TestObject#getLogicalName()
	 *
	 * @return Logical name.
	 */
	public String getLogicalName() 
	{
		//----------------------------------------------------------------------------------------------
		// Get the object UI name (Label, Prompt or Popup Help)
		//----------------------------------------------------------------------------------------------
		String uiLogicalName = getUILogicalName();
		// Only UI names get the region prefix. The accessibility description and developer name
		// below are returned unqualified.
		if (uiLogicalName != null) // If have one
			return getTitledRegionsPrefix() + uiLogicalName; // qualify it with enclosing regions

		//----------------------------------------------------------------------------------------------
		// No name is defined for the object
		// Try to use Accessibility description as the name
		//----------------------------------------------------------------------------------------------
		String accessibilityDesc = anchor.getAccessibilityDesc();
		// Null and empty strings both count as absent, so the next source is tried.
		if (StringUtils.isNonEmpty(accessibilityDesc))
			return accessibilityDesc;			

		//----------------------------------------------------------------------------------------------
		// Try Developer name as last resort
		//----------------------------------------------------------------------------------------------
		String devName = anchor.getTitle();
		if (StringUtils.isNonEmpty(devName))
			return devName;
		
		//----------------------------------------------------------------------------------------------
		// No names defined -  return empty string
		//----------------------------------------------------------------------------------------------
		return ""; 
	}

	/**
	 * Hook for descendant form objects to build their UI name.
	 * Does nothing by default.
	 **/
	protected void buildUILogicalName()
	{
		//----------------------------------------
		// No name in general 
		//----------------------------------------
	}
	
	/** 
	 * Sets an extra name for the object
	 * 
	 * @param name extra name
	 */
	protected void setUILogicalName(String name)
	{
		predefinedUILogicalName = name;
	}

	/** 
	 * Gets the user-interface visible name for the object
	 * 
	 * @return UI logical name, or null if none is defined
	 **/
	protected String getUILogicalName() 
	{
		//----------------------------------------
		// If have an extra name use it
		//----------------------------------------
        if (predefinedUILogicalName != null)
            return predefinedUILogicalName;
        
        //----------------------------------------
        // Check if the object has 'Label'
        //----------------------------------------
        String obj_name = anchor.getLabel();
		if (StringUtils.isNonEmpty(obj_name))
			return obj_name;

		//----------------------------------------
        // Check if the object has 'Prompt'
        //----------------------------------------
		obj_name = anchor.getPrompt(); // Get object name
		if (StringUtils.isNonEmpty(obj_name))
			return obj_name;
		
		//----------------------------------------
        // Check if the object has 'Popup Help'
        //----------------------------------------
		obj_name = anchor.getPopupHelpString();
		if (StringUtils.isNonEmpty(obj_name))
			return obj_name;

		//----------------------------------------
		// No UI name 
		//----------------------------------------
		return null;
	}
	
	public String getTitledRegionsPrefix()
	{
		TitledRegion[] regions = getEnclosingRegions();
		// Example: regions [B, A] with titles "B" and "A" give "A|B|", because the array is read
		// from its last element back. Regions with empty titles are skipped, and every kept title
		// ends with "|".
		if (regions.length == 0)
			return "";

		StringBuffer sb = new StringBuffer();
		for (int i = regions.length - 1; i >= 0; i--)
		{
			TitledRegion region = regions[i];

			// Titles must not be null; an empty title adds nothing.
			if (region.getTitle().length() > 0)
				sb.append(region.getTitle()).append("|");
		}

		return sb.toString();
	}

	protected TitledRegion[] getEnclosingRegions()
	{
		return NCAUtils.getEnclosingRegions(anchor);
	}

	protected void distributeToContainers(List children)
	{
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			TestObject child = (TestObject)it.next();
			addToSmallestContainer(child);
		}
	}

	protected void populateVisibleNCAChildren(List outList, NCAObject obj)
	{
		Iterator it = obj.getChildren().iterator();
		while (it.hasNext())
		{
			NCAObject child = (NCAObject)it.next();

			// A canvas directly under a tab control is judged by the tab control's visibility, not
			// by its own.
			boolean hasTabbedParent = child instanceof NCAFormCanvas &&
						child.getParent() instanceof NCATabControl;

			// A toolbar canvas inside another canvas is kept even when its component is not
			// reported visible.
			boolean isToolbar = child instanceof NCAFormCanvas &&
                        child.getParent() instanceof NCAFormCanvas &&
                        ((NCAFormCanvas)child.getParent()).isToolbar();

			Component comp = child.getComponent();

			// Objects without a JDK component are skipped
			boolean visible = (comp != null);

			// Objects without a component are dropped together with their whole subtree.
			if (visible) 
				if (hasTabbedParent) // TabbedRegion special treatment
					visible = UtilsDepot.getGUIUtils().isComponentVisible(child.getParent().getComponent());
				else
					visible = UtilsDepot.getGUIUtils().isComponentVisible(comp) || isToolbar;

			if (visible)
			{
				outList.add(child);

				// Depth-first: a parent is listed before its descendants, and an invisible object
				// hides all of them.
				populateVisibleNCAChildren(outList, child);
			}
		}
	}

	/**
	 * Adds NCA objects as children of this test object.  The algorithm
	 * adds a TO to the smallest enclosing canvas, if such exists.  If 
	 * not the child is added as a child of this TO.
	 */
	protected void addChildObjects(List children)
	{
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			NCAObject next = (NCAObject)it.next();

			// NCA objects for which the factory returns null are skipped.
			TestObject toChild = rack.getTestObjectsFactory().getTestObject(next);

			if (toChild != null)
				addToSmallestContainer(toChild);
		}
	}

	/**
	 * Adds the TO as a child to the smallest NCAContainer which contains
	 * it.
	 */
	protected void addToSmallestContainer(TestObject toChild)
	{
		Logging.debug("Add to enclosing container");
		TestObject container = findEnclosingContainer(toChild);

		Logging.debug("EnclosingContainer for " + toChild + " is " + container);

		if (container != null)
		{
			Logging.debug("RTID = " + container.getRuntimeID());

			if (container instanceof TabControl)
			{
				Logging.debug("EnclosingContainer is TabControl");

				// Find tab index of selected page.
				TabControl      tc = (TabControl)container;
				TabPanel        tp = (TabPanel)tc.anchor.getComponent();
				// -1 means no page is selected. The child then goes to the tab control itself
				// through the generic path below.
				int         selIdx = tp.getIndexOf(tp.getSelectedPage());

				Logging.debug("selectedIndex = " + selIdx);
				Logging.debug("Children count = " + tc.children.size());

				if (selIdx != -1)
				{
					Iterator it = tc.children.iterator();

					//--------------------------------------------------------------------------------------------------
					// Find TabbedRegion corresponding to that index and make that the container TO
					//--------------------------------------------------------------------------------------------------
					while (it.hasNext())
					{
						TestObject child = (TestObject)it.next();
						Logging.debug("Next child = " + child);

						if (child instanceof TabbedRegion)
						{
							int ti = ((TabbedRegion)child).getTabIndex();
							Logging.debug("Tab index = " + ti);

							if (ti == selIdx) // Matching tab index found
							{
								Logging.debug("Found parent: " + child + " for TO " + toChild);
								// The child goes under the tabbed region of the selected page, not
								// under the tab control.
								child.addChild(toChild);
								return;
							}
						}
					}
				}
			}

			// Tabbed regions append the child; any other container, including a tab control with
			// no matching region, puts it first.
			if (container instanceof TabbedRegion)
				container.addChild(toChild);
			else
				container.insertChild(0, toChild);
		}
		else
			insertChild(0, toChild);
	}
	
	
	/** 
	 * Finds the container TO object that lies in the container tree,
	 * whose root is 'this' object which 'toChild' object should belong to.  
	 * 
	 * @param toChild the test object to place
	 * @return the enclosing container, or null if this object does not contain it
	 */
	protected TestObject findEnclosingContainer(TestObject toChild)
	{
		// Verify containment using absolute form window coordinates via Component comparison
		Component myComponent = anchor.getComponent();
		// Containment is tested against the component of the child's parent NCA object, not the
		// child's own. That parent must not be null.
		Component toComponent = toChild.getAnchor().getParent().getComponent();
						
		int compare = UtilsDepot.getGUIUtils().compareVisualContainment(myComponent, toComponent);
		// Any result of zero or less is treated as "not inside this object".
		if (compare <= 0) // JDK components result
		{
			Logging.debug("findEnclosingContainer(); myComponent = " + myComponent + " object = " + anchor);
			Logging.debug("findEnclosingContainer(); toComponent = " + toComponent + " object = " + toChild.getAnchor().getParent());
			Logging.debug("findEnclosingContainer(); compareVisualContainment = " + compare);

			return null;
		}

		Logging.debug("findEnclosingContainer(); Current = " + this);
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			// Every child is assumed to be a FormObject; any other type throws ClassCastException.
			FormObject child = (FormObject)it.next();
			Logging.debug("findEnclosingContainer(); child = " + child);

			// Only visible container children are searched. The first one that contains the child
			// wins, so child order decides ties.
			if (child instanceof TOContainer
				&& UtilsDepot.getGUIUtils().isComponentVisible(child.getGuiComponent())
				)
			{
				TestObject grand = child.findEnclosingContainer(toChild);
				Logging.debug("findEnclosingContainer(); child container = " + grand);

				if (grand != null)
					return grand;
			}
		}

		// This object contains the child but none of its visible containers do, so it is the
		// deepest match.
		return this;
	}
}
