/*
 * Records selection and activation in a list box as Select and Activate operations, each carrying
 * the item name, and replays them through ListSupport by index or by name. When the list is a
 * Navigator's function list, replay by name goes through the Navigator first and falls back to the
 * plain list if the Navigator throws ReplayException.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAList;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.ListItemActivated;
import com.melsaro.aladdin.ncaevent.ListItemSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.ListSupport;

import oracle.ewt.lwAWT.LWDataSourceList;

public class TList extends FormObject
{
	public static final String MIC_CLASS = "OracleList";
    
    /**
     * Operation names written to the recording and matched by the replay methods.
     */
    public static final String SELECT = "Select", ACTIVATE = "Activate";
    
    TList(NCAObject anchor)
    {
        super(anchor);
        classDescription = "list box";
    }
    
    public void processEvent(NCAEvent e)
    {
        if(e instanceof ListItemSelected)
        {
            ListItemSelected lse = (ListItemSelected)e;
            NCAList list = (NCAList)lse.getNCASource();
            // The item name, not its position, is recorded, so replay goes through the String
            // overloads.
            String tag = list.getItemName(lse.getSelectedItem());
            rack.getRecorder().queueOperation(new Operation(this, SELECT, tag));
            e.consume();
        }
        else if(e instanceof ListItemActivated)
        {
            ListItemActivated lae = (ListItemActivated)e;
            NCAList list = (NCAList)lae.getNCASource();
            String tag = list.getItemName(lae.getActivatedItem());
            rack.getRecorder().queueOperation(new Operation(this, ACTIVATE, tag));
            e.consume();
        }        
        else
            super.processEvent(e);
    }
    
    public String getPropertyPrompt()
    {
        return anchor.getPrompt();
    }
    
    public String getPropertyDeveloperName()
    {
        return anchor.getTitle();
    }
    
    public String getPropertyDescription()
    {
        return anchor.getAccessibilityDesc();
    }
    
    public String getPropertySelectedItem()
    {
        return ((NCAList)anchor).getSelectedItem();
    }
    
    public int getPropertySelectedIndex()
    {
        // Adds 1 to the list's 0-based index so that the property is 1-based.
        return ((NCAList)anchor).getSelectedIndex() + 1;
    }
    
    public void replaySelect(int idx)    throws ReplayException
    {
        LWDataSourceList list = (LWDataSourceList) anchor.getComponent();
        // idx is passed to ListSupport unchanged.
        new ListSupport(list).select(idx);
    }
    
    public void replaySelect(String item)    throws ReplayException
    {
		// A ReplayException from the Navigator is swallowed so that the direct list selection
		// below runs instead.
		if (isNavigatorFunctionList()) {
			try {
				Navigator nav = (Navigator)rack.getTestObjectsFactory().getHighLevelObject(anchor);
				nav.selectFunctionWithoutActivating(item);
				return;
			}
			catch (ReplayException e) {}
		}
		
        LWDataSourceList list = (LWDataSourceList) anchor.getComponent();
        new ListSupport(list).select(item);
    }
    
    public void replayActivate(int idx)    throws ReplayException
    {
        LWDataSourceList list = (LWDataSourceList) anchor.getComponent();
        new ListSupport(list).activate(idx);
    }    
    
    public void replayActivate(String item)    throws ReplayException
    {
		// Activation through the Navigator selects the function outright, unlike replaySelect.
		if (isNavigatorFunctionList()) {
			try {
				Navigator nav = (Navigator)rack.getTestObjectsFactory().getHighLevelObject(anchor);
				nav.replaySelectFunction(item);
				return;
			}
			catch (ReplayException e) {}
		}
		
        LWDataSourceList list = (LWDataSourceList) anchor.getComponent();
        new ListSupport(list).activate(item);
    }
	
	/**
	 * True only when the high-level object is a Navigator whose function list component is this
	 * object's GUI component.
	 */
	private boolean isNavigatorFunctionList() {
		TestObject to = rack.getTestObjectsFactory().getHighLevelObject(anchor);
		if (to != null && to instanceof Navigator)
			return ((Navigator)to).getFunctionListComponent() == getGuiComponent();
		else
			return false;
	}    
}
