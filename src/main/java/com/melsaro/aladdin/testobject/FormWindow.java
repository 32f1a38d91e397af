/*
 * Wraps an NCA form window as a test object that records what the user does on menus, the toolbar,
 * soft keys and window closing as Operation objects, and replays such operations through
 * accessibility and window calls. Children are built by collecting the visible NCA children,
 * giving tabbed regions parents from a containment matrix, and then adding radio groups, tables
 * and the remaining objects. Each getChildren call then rebuilds the children's logical names. The
 * static lastMenuOperation is shared by all windows: it suppresses repeated menu recordings, and
 * its recorded flag decides whether a later toolbar event is recorded.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAMenuInfo;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.FormWindowClosed;
import com.melsaro.aladdin.ncaevent.MenuItemSelected;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.NCAToolBarEvent;
import com.melsaro.aladdin.ncaevent.SoftKeyPressed;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.WindowSupport;
import com.melsaro.aladdin.testobject.util.ContainersHierarchyUtil;
import com.melsaro.aladdin.testobject.util.RadioUtil;
import com.melsaro.aladdin.testobject.util.TableUtil;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarItem;
import oracle.forms.handler.ComponentItem;

public class FormWindow extends FormObject implements TOContainer,Activateable
{
	public static final String MIC_CLASS = "OracleFormWindow";
	public static final String SELECT_MENU = "SelectMenu";
	public static final String CLOSE_WINDOW = "CloseWindow";
	public static final String PRESS_TOOLBAR_BUTTON = "PressToolbarButton";


	/**
	 * Shared by every FormWindow instance. pushForRecord compares each new operation against it,
	 * and the toolbar branch of processEvent checks its recorded flag. It starts as an Operation
	 * with a null owner and empty strings.
	 */
	static Operation lastMenuOperation = new Operation(null,"","");
		
	protected FormWindow(NCAObject anchor)
	{
		super(anchor);
		classDescription = "form window";
	}

	protected void findParent() 
	{
	
		// Windows hang directly under the factory root, not under another test object.
		parent = rack.getTestObjectsFactory().getRoot();
	
	}
	
	
	
	/**
	 * The superclass dispatch runs first. Only a SoftKeyPressed that is still unconsumed reaches
	 * processEvent here, and no branch there matches it, so it ends up in super.processEvent.
	 */
	public void dispatchEvent(NCAEvent ncaEvent)
	{

		Logging.debug("FormWindow::dispatchEvent(): "+ncaEvent);
    	super.dispatchEvent(ncaEvent);
		// unconsumed soft key events are handled by this window
		if(!ncaEvent.isConsumed())
		{	
			if(ncaEvent instanceof SoftKeyPressed)
			{
				Logging.debug("FormWindow::dispatchEvent(): call processEvent");
				processEvent(ncaEvent);
			}
		}
	}

	public void setActive()
	{
		final LWWindow w = (LWWindow)getGuiComponent();
		// The window is activated only when it is not already active, and the call goes through
		// replayAPICall with the window and a Runnable.
		if(!w.isActive())
			UtilsDepot.getReplayUtils().replayAPICall(w, new Runnable() { public void run() { w.setActive(true); }});
	}


	/**
	 * Records anOp unless equals reports it the same as the last recorded menu operation. The
	 * stored operation is marked recorded only after recordOperation returns.
	 */
	private void pushForRecord(Operation anOp)
	{
		
		if(FormWindow.lastMenuOperation.equals(anOp))
		{
			Logging.debug("FormWindow::pushForRecord("+anOp.toString()+") was recorded. SKIPPING");
		}
		else
		{
			FormWindow.lastMenuOperation = anOp;
			Logging.debug("FormWindow::pushForRecord(): RECORDING: "+FormWindow.lastMenuOperation.toString());
			rack.getRecorder().recordOperation(FormWindow.lastMenuOperation);
			FormWindow.lastMenuOperation.setRecorded(true);
		}
	}

	public void processEvent(NCAEvent ncaEvent)
	{

		if(ncaEvent instanceof MenuItemSelected)
		{
			MenuItemSelected mse = (MenuItemSelected)ncaEvent;
			NCAFormWindow w = (NCAFormWindow)mse.getSource();

			NCAMenuInfo menuInfo = w.getMenuInfo();
			// The item id is turned into a menu path string; a null path means the selection is
			// not recorded at all.
			String query = menuInfo.getMenuPath(mse.getItemID());

			Logging.debug("FormWindow::processEvent(MenuItemSelected): SelectMenu "+query);
			if (query==null)
			{
				// no menu path: mark the last operation as not recorded and swallow the event
				FormWindow.lastMenuOperation.setRecorded(false);
				Logging.debug("FormWindow::processEvent(MenuItemSelected): returns consumed.");
				ncaEvent.consume();
				return;
			}

			Enumeration pathItems = menuInfo.getMenuPathItems(mse.getItemID());
		        // When the path cannot be walked in the accessible menu bar, or no single menu bar
		        // exists, the selection is treated as a toolbar press. The flag is set to recorded
		        // first so that the matching toolbar event is not recorded a second time. The
		        // event is consumed even when no ToolBarItem carries the label.
		        if(!menuPathExistsSafe(pathItems))
			{
				Logging.debug("FormWindow::processEvent(MenuItemSelected): Menu path "+query+" has not exist, will record PressToolbarButton");
                FormWindow.lastMenuOperation.setRecorded(true);
                String menuLabel = menuInfo.getMenuLabel(mse.getItemID());
			    Object button = findButtonOnToolBar(menuLabel);
			    if (button instanceof ToolBarItem)
                                pushForRecord(new Operation(this,PRESS_TOOLBAR_BUTTON, menuLabel));
            		ncaEvent.consume();
                        return;
            		}
			
			// Normal case: the path resolved, so a SelectMenu with the path string is recorded.
			pushForRecord(new Operation(this,SELECT_MENU, query));
			ncaEvent.consume();
		}
		else if(ncaEvent instanceof MenuPathSelected)
		{
			MenuPathSelected mpe = (MenuPathSelected)ncaEvent;
			String query = mpe.getPath();
			Logging.debug("FormWindow::processEvent(MenuPathSelected): SelectMenu "+query);
			// After recording, a new MenuPathSelected with a true flag is fired at the NCA object
			// that the runform's current focus owner maps to, by handler id.
			pushForRecord(new Operation(this,SELECT_MENU, query));
			// Send selected menu item to the Form.
			ComponentItem ci = rack.getRunform().getFocusOwner();
			NCAObject nObj = rack.getNCAObjects().get(ci.getHandlerId());
			rack.getEventsHandler().fireEvent(new MenuPathSelected(nObj,query,true));
			ncaEvent.consume();
		}
		else if(ncaEvent instanceof NCAToolBarEvent)
		{
			NCAToolBarEvent tbe = (NCAToolBarEvent)ncaEvent;
			ToolBarItem item = tbe.getToolbarItem();
			Logging.debug("FormWindow::processEvent(NCAToolBarEvent): PressToolbarButton "+item.getHelpText());
            // A toolbar press is recorded only while the shared flag is false. Within this class,
            // only the null-path menu branch sets it false; any recorded menu operation sets it
            // true.
            if(!FormWindow.lastMenuOperation.isRecorded())
            	rack.getRecorder().recordOperation(new Operation(this,PRESS_TOOLBAR_BUTTON,item.getHelpText()));

			ncaEvent.consume();
		}
		else if (ncaEvent instanceof FormWindowClosed)
		{
			Logging.debug("FormWindow::processEvent(FormWindowClosed)");
			// queue CloseWindow only while this window is still among its parent's children
			List tos = new LinkedList();
			if(getParent()!=null)
                tos = getParent().getChildren();
			if(tos.contains(this))
			{
               			rack.getRecorder().queueOperation(new Operation(this,CLOSE_WINDOW));
				ncaEvent.consume();
			}
		}
		else
		{
							// Every other event type, soft keys included, goes to the superclass
							// handling.
							Logging.debug("FormWindow::processEvent(): super.processEvent(ncaEvent)");
			super.processEvent(ncaEvent);
		}
		Logging.debug("FormWindow::processEvent(): DONE");
	}
	
	public void buildHierarchy()
	{
		getChildren();
	}
	
	public List getChildren()
	{
		
		// Logical names are rebuilt on every call, after the superclass list is obtained, for each
		// child that is a FormObject.
		List result =  super.getChildren();
		buildChildrenUILogicalNames();
		return result;
	}

	
	/**
	 * Order of steps: tabbed regions get their parents first, then radio groups and tables are
	 * formed from the same NCA list, and addChildObjects runs last.
	 */
	protected void buildChildren()
	{
		List ncaChildren = new ArrayList();
		populateVisibleNCAChildren(ncaChildren,anchor);
		
		/** reparent tabbed regions into their containers */
		buildHierarchy(ncaChildren);
		
		addRadioGroups(ncaChildren);
		
		addTables(ncaChildren);
		
		addChildObjects(ncaChildren);

	}

    private void buildChildrenUILogicalNames(){
        for (int i = 0; i < children.size(); i++){
            TestObject obj = (TestObject)children.get(i);
            if (obj instanceof FormObject){
                FormObject formObj = (FormObject)obj;
                formObj.buildUILogicalName();
            }
        }
    }
	
	/**
	 * Builds the containment matrix and the depth array for the tabbed regions found among
	 * ncaChildren, then hands all three to doReparenting.
	 */
	public void buildHierarchy(List ncaChildren)
	{
		
		Logging.debug("FormWindow: buildHierarchy");
		
        List tabbedRegions = ContainersHierarchyUtil.getTabbedRegions(ncaChildren);
        /** Fill tab regions parents (and up to the toplevel).
		 * each tab regions knows its tab-control (TabbedRegion.getTabControl()
		 * but can have parent while go up tab-regions (ex. group inside radio-button inside tab control)
		 */
        int [][] containmentMatrix =  ContainersHierarchyUtil.buildContainmentMatrix(tabbedRegions);
        short [] depthArray = ContainersHierarchyUtil.buildDepthArray(containmentMatrix);
        
        doReparenting(tabbedRegions, containmentMatrix, depthArray);
        
    }

    /**
     * Two passes. The first pass handles each row's container: a depth-0 tabbed region is set
     * aside, while any other depth-0 container becomes a child of this window and is noted as a
     * tab control. Deeper containers search their row for a parent. The second pass attaches each
     * tabbed region that was set aside.
     */
    private void doReparenting(List tabbedRegions, int [][] containmentMatrix, short [] depthArray) {
    	
		
		int row=0;
        List toplevelTabbedRegions = new ArrayList();
		HashSet tabControls = new HashSet();
		
		List treesRoots = new ArrayList();
		// set once an "equals" entry (2) was met in the matrix
		boolean equalsFound = false;
        for (row=0; row < tabbedRegions.size(); row++){
			
			Logging.debug("FormWindow: doReparenting; row: "+row);
			
            TestObject cont = (TestObject)tabbedRegions.get(row);
			short depth = depthArray[row];
			
			Logging.debug("FormWindow: doReparenting; container: "+cont+"; depth: "+depth);			
			
			/** top-level container: no parent container to look for */
			if(depth==0)
			{
				if(cont instanceof TabbedRegion)
				{
				    Logging.debug("FormWindow: doReparenting; toplevelTabbedRegions added container: "+cont+"; depth: "+depth);
					toplevelTabbedRegions.add(cont);
				}
				else
				{
		            Logging.debug("FormWindow: doReparenting; TabControl added container: "+cont+"; depth: "+depth);
					addChild(cont);
					tabControls.add(cont);
				}
				continue; 
			}
	        // Columns are scanned from the last to the first.
	        int col = containmentMatrix[row].length-1;
	        //find parent container here
            for (; col >= 0; col--)
            {
                TestObject row_container = (TestObject)tabbedRegions.get(row);
                TestObject col_container = (TestObject)tabbedRegions.get(col);
				
				Logging.debug("FormWindow: doReparenting row_container: "+row_container+"; col_container: "+col_container);            

                // 2: the containers are equal
                if (containmentMatrix[row][col] == 2)
                {
					Logging.debug("FormWindow: doReparenting; containmentMatrix[row][col] =2; row = "+row+" col = "+col);
					equalsFound = true;
					// The first time a pair of equal containers is seen, both are remembered as
					// tree roots and the scan for this row stops without a parent. col then stays
					// at zero or above, so the fallback below does not apply.
					if((!treesRoots.contains(row_container))&&(!treesRoots.contains(col_container)))
					{
						treesRoots.add(row_container);
						treesRoots.add(col_container);
						Logging.debug("FormWindow: doReparenting; break; didn't contain row container "+row_container+" and col container"+col_container);
	                    break; 
					}
                }
                // 1: the column container contains the row container
                if (containmentMatrix[row][col] == 1)
                {
							// Example: for a row at depth 2 with no equals seen yet, only a
							// containing column at depth 1 qualifies. Once equals have been seen,
							// a column at depth 0 or 1 would also qualify.
							if ((!equalsFound && depthArray[col] == depth - 1) || (equalsFound && depthArray[col] < depth))
			                {
		                    	TestObject parentContainer = (TestObject) tabbedRegions.get(col);
								Logging.debug("doReparenting; parent container: "+parentContainer+"; depth: "+depth);							
				                parentContainer.addChild(cont);
								tabControls.add(parentContainer);
			                    break;
							}
                }
            }
			/** tabbed region without a parent in the matrix is handled with the inactive tab regions */
			if((col < 0)&&(cont instanceof TabbedRegion))
			{
				Logging.debug("doReparenting; parent is not found in containmentMatrix for "+cont);
				Logging.debug("We will try to find its parent later (during the re-parenting of inactive tab regions)");
				toplevelTabbedRegions.add(cont);
			}
        }

		/** Re-parenting inactive tab regions */
		for (int i=0; i < toplevelTabbedRegions.size(); i++)
        {

            TabbedRegion cont = (TabbedRegion)toplevelTabbedRegions.get(i);

			if(Logging.isDebug)
			{
				Logging.debug("doReparenting for inactive tabbed regions; container = "+cont+"; possible parent container: "+cont.tabControl);
			}
			
			// A tabbed region joins its tabControl only if that control was placed in the first
			// pass, either as a window child or as a parent; otherwise it becomes a direct child
			// of the window.
			if(tabControls.contains(cont.tabControl))
			{
				cont.tabControl.addChild(cont);
				if(Logging.isDebug)
				{
					Logging.debug("Add the child as part of the tab control");
				}
			}
			else
			{
				addChild(cont);
			}
        }		
    }
    
    protected void addTables(List ncaChildren){
        List tables = TableUtil.formTableObjects(ncaChildren);
        distributeToContainers(tables);
    }
    
    protected void addRadioGroups(List ncaChildren){
        List radioGroups = RadioUtil.formRadioGroups(ncaChildren);
        distributeToContainers(radioGroups);
    }
	
	public String getLogicalName()
	{
		return getShortName();
	}
	
	public String getPropertyShortTitle()
	{
        return getShortName();	
	}
	
	/**
	 * Cuts the trimmed title at the earliest '(', '-' or ':' that is not at index 0, then drops
	 * the spaces before the cut. Example: "Orders - Sales (ABC)" has '-' at 7 and '(' at 15, so
	 * the cut is at 7. Stepping back past the space at 6 stops at 5, which gives "Orders". A title
	 * without these characters is returned whole.
	 */
	private String getShortName()
	{
	
		String title = anchor.getTitle().trim();
		int title_len = title.length();
		
		int parentheses_index = title.indexOf('(');
        int short_index = Math.min(title_len, parentheses_index > 0 ? parentheses_index : title.length());
		
        int minus_index = title.indexOf('-');
        short_index = Math.min(short_index, minus_index > 0 ? minus_index : title.length());
        
		int colon_index = title.indexOf(':');
        short_index = Math.min(short_index, colon_index > 0 ? colon_index : title.length());                
        
		if(short_index<title.length())
		{
			do
			{
				--short_index;
			}
			while(title.charAt(short_index) == ' ');
			return title.substring(0, short_index+1);
		}
		
		return title;
	}
	
	public String getPropertyTitle()
	{
		return anchor.getTitle();
	}

	/**
	 * Returns the context of the first toolbar found under the NCA tree root, or null when there
	 * is none.
	 */
	private AccessibleContext getToolBarAccess(){
            Accessible top = (Accessible)getRack().getNCAObjects().getTreeRoot().getComponent();
            List barList = UtilsDepot.getGUIUtils().getDescendentByRole(top.getAccessibleContext(),AccessibleRole.TOOL_BAR);
            Logging.debug("FormWindow::getToolBarAccess(): barList.size()="+barList.size());
            if (barList.size()==0)
                 return null;
            else
                 return ((Accessible)barList.get(0)).getAccessibleContext();
       }


	/**
	 * Exactly one menu bar must exist under the NCA tree root; finding none or several throws.
	 */
	private AccessibleContext getMenuAccess() throws MenuNotFoundException{
            Accessible top = (Accessible)getRack().getNCAObjects().getTreeRoot().getComponent();
            List barList = UtilsDepot.getGUIUtils().getDescendentByRole(top.getAccessibleContext(),AccessibleRole.MENU_BAR);
            if(barList.size()==0)
            	throw new MenuNotFoundException("No menu bars found");
            if(barList.size()>1)
            	throw new MenuNotFoundException("More than one menu bar found");
            return ((Accessible)barList.get(0)).getAccessibleContext();
	}
	
	/**
	 * Walks the labels one level at a time with getMenuChild and returns false at the first label
	 * not found. An empty enumeration returns true.
	 */
	private boolean menuPathExists(Enumeration pathItems) throws MenuNotFoundException{
	   
	    LWMenuItem menuItem = null;
	    AccessibleContext current = getMenuAccess();
        while(pathItems.hasMoreElements())
        {
        	String label = (String)pathItems.nextElement();
        	menuItem = getMenuChild(current,label);
        	if (menuItem==null)
        		return false;
        	current = menuItem.getAccessibleContext();
        }
          return true;
	}
	
	/**
	 * Logs the exception and reports false instead of propagating it, so processEvent treats the
	 * missing menu bar like a missing path.
	 */
	private boolean menuPathExistsSafe(Enumeration pathItems){
		boolean result=false;
		try{
			result= menuPathExists(pathItems);
		}
		catch(MenuNotFoundException mnfe)
		{
			Logging.error("FormWindow::menuPathExistsSafe(): has throw  "+mnfe.getMessage());
			return false;
		}
		return result;
	}
	
	public void replayCloseForm() throws ReplayException
	{
			// Closing the form is done by invoking the EXIT soft key; replaySave uses COMMIT the
			// same way.
			replayInvokeSoftkey("EXIT");
	}

    public void replayCloseWindow()
    {	
		new WindowSupport((LWWindow)anchor.getComponent()).close(); 	
    }

	public void replaySelectMenu(String aMenu) throws ReplayException
	{
		Logging.debug(this+".replaySelectMenu('"+aMenu+"')");
		
		AccessibleContext menuAccess;
		try{
		    menuAccess = getMenuAccess();
		}
		catch(MenuNotFoundException mnfe){
			throw new ReplayException(mnfe.getMessage());
		}

            selectMenu(menuAccess,aMenu);
	}

	public boolean replayGetMenuItemProperty(String menuPath,String requiredProp)throws ReplayException
	{
		Logging.debug(this+".replayGetMenuItemProperty('"+menuPath+", "+requiredProp+"')");

		AccessibleContext menuAccess;
		try{
		    menuAccess = getMenuAccess();		
		}
		catch(MenuNotFoundException mnfe){
			throw new ReplayException(mnfe.getMessage());
		}
		LWMenuItem menuItem=null;
		try 
		{
		    // If the first lookup fails, reloadMenu is called and the lookup is tried once more. A
		    // second failure propagates to the caller.
		    menuItem = findMenuItem(menuAccess, menuPath);	
		}
		catch(ReplayException re)// expand menu and try to find first time failed
		{
		    reloadMenu(menuAccess);
		    menuItem = findMenuItem(menuAccess, menuPath);
		}
		return getMenuItemProperty(menuItem, requiredProp);
	}

	public String replayGetMenuSubItems(String menuPath) throws ReplayException
	{
		Logging.debug(this+".replayGetMenuSubItems('"+menuPath+"')");

		AccessibleContext menuAccess;
		try{
		    menuAccess = getMenuAccess();		
		}
		catch(MenuNotFoundException mnfe){
			throw new ReplayException(mnfe.getMessage());
		}
		LWMenuItem menuItem=null;
		try 
		{
		    menuItem = findMenuItem(menuAccess, menuPath);	
		}
		catch(ReplayException re)// expand menu and try to find first time failed
		{
		    reloadMenu(menuAccess);
		    menuItem = findMenuItem(menuAccess, menuPath);
		}
		return getMenuSubItems(menuItem, menuPath);
	}

        /**
         * Searches every toolbar under the tree root in list order and returns the first child
         * whose label matches, or null when none does.
         */
        private Accessible findButtonOnToolBar(String label){
          Accessible top = (Accessible)getRack().getNCAObjects().getTreeRoot().getComponent();
          List barList = UtilsDepot.getGUIUtils().getDescendentByRole(top.getAccessibleContext(),AccessibleRole.TOOL_BAR);
	  Iterator it = barList.listIterator();
          for(;it.hasNext();){
            AccessibleContext bar = ((Accessible)it.next()).getAccessibleContext();
            for (int i=0; i<bar.getAccessibleChildrenCount(); i++)
            {  
              Accessible b = bar.getAccessibleChild(i);   
              if(isButtonLabel(b,label))
              {
                return b; 
              }
            }
          }
          return null;
        }	

	public void replayPressToolbarButton(String label)
		throws ReplayException
	{

          Accessible button = findButtonOnToolBar(label);
          // When no button matches, nothing is performed and no exception is raised; otherwise
          // accessible action 0 is run.
          if (button!=null)
           button.getAccessibleContext().getAccessibleAction().doAccessibleAction(0);
        }


        private boolean isButtonLabel(Accessible acc, String label){
          String name = acc.getAccessibleContext().getAccessibleName();
          // The accessible name is compared first, ignoring case; for a ToolBarButton the help
          // text is also tried.
          return (name!=null && name.equalsIgnoreCase(label))||
      		   (acc instanceof ToolBarButton && ((ToolBarButton)acc).getHelpText().equalsIgnoreCase(label));

        }
	public void replayActivate()
	{
		setActive();
	}

	public void replaySave() throws ReplayException.IllegalParameterValueException 
	{
		replayInvokeSoftkey("COMMIT");
	}


	/**
	 * Used only internally: the replay methods turn it into a ReplayException, and
	 * menuPathExistsSafe turns it into false.
	 */
	private static class MenuNotFoundException extends Exception
	{
		public MenuNotFoundException(String msg)
		{
			super(msg);	
		}
	}   
    /**
     * Before an operation on a child, a minimized containing window is restored through
     * replayAPICall. The Runnable looks up the containing window again when it runs.
     */
    public void replayOnChildOperation() throws ReplayException
    {
	// restore the containing window if it is minimized before operating on a child
	
	final LWWindow win  = getContainingWindow();
	if((win!=null)&& win.isMinimized())
	{
	  	UtilsDepot.getReplayUtils().replayAPICall(
	  		win,
			new Runnable()
				{
					public void run()
					{
						getContainingWindow().setMinimized(false);
					}
				});
	} 
	    
    }
    
}
