/*
 * Test object for a navigator form window. Recording follows the user through the function tree
 * and writes a leaf's expanded ancestors and the leaf itself as one colon-joined path in a
 * SelectFunction operation. Presses that only expand, collapse or move through the tree are
 * consumed so they record nothing. Replay collapses the whole tree, then builds each level's
 * indented display text from the path and expands level by level. It then selects the leaf and
 * clicks the Open button.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAList;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATabControl;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.ncaevent.ButtonPressed;
import com.melsaro.aladdin.ncaevent.ListItemActivated;
import com.melsaro.aladdin.ncaevent.ListItemSelected;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.SoftKeyPressed;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.ListSupport;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.HashSet;
import java.util.Set;

import java.util.StringTokenizer;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWDataSourceList;

////////////////////////////////////////////////////////////////////////////////

public class Navigator extends FormWindow
{
// BLOCK - AutoDoc - USAGE MODE: PUBLIC
	
	public static final String MIC_CLASS = "OracleNavigator";	
// ENDBLOCK

// BLOCK - AutoDoc - USAGE MODE: OTHER

	public static final String SELECT_FUNCTION = "SelectFunction";

// ENDBLOCK
// BLOCK - AutoDoc - USAGE MODE: INTERNAL

	public static final String FUNCTIONS_LIST_TITLE     = "NAVIGATOR_LIST_0";
	public static final String TOP_TEN_LIST_TITLE       = "NAVIGATOR_HOTLIST_0";
	public static final String ADD_BUTTON_TITLE         = "NAV_CONTROLS_ADD_0";
	public static final String REMOVE_BUTTON_TITLE      = "NAV_CONTROLS_REMOVE_0";
	public static final String OPEN_BUTTON_TITLE        = "NAV_CONTROLS_OPEN_0";
	public static final String TAB_CONTROL_TITLE        = "NAVIGATOR_REGIONS";
	public static final String FUNCTIONS_TAB_TITLE      = "FUNCTIONS";


// ------------------------------------------------------------------
//	Private constants
// ------------------------------------------------------------------
	private static final String	FUNCTION_RECORDING_PATH_SEP = ":";
    private static final String INDENT_STR = "   ";
// ENDBLOCK

// ------------------------------------------------------------------
//	Members
// ------------------------------------------------------------------
	private Set supportedButtons = new HashSet();

// ------------------------------------------------------------------
//	Ctor
// ------------------------------------------------------------------
	Navigator( NCAObject anchor )
	{
		super( anchor );

		if ( anchor != null )
		{
			// These expand and collapse button titles are registered only when there is an anchor;
			// processEvent consumes their presses without recording anything.
			supportedButtons.add("NAV_CONTROLS_EXPAND_0");
			supportedButtons.add("NAV_CONTROLS_COLLAPSE_0");
			supportedButtons.add("NAV_CONTROLS_EXPAND_ALL_CHILDREN_0");
			supportedButtons.add("NAV_CONTROLS_EXPAND_ALL_0");
			supportedButtons.add("NAV_CONTROLS_COLLAPSE_ALL_0");
		}

		classDescription = "navigator";
	}

// BLOCK - AutoDoc - USAGE MODE: INTERNAL

	public TestObject newInstance( NCAObject anchor ) 
	{
		// Accepts only form windows. When the window already carries a special class, it must be
		// this one; an unmarked window qualifies only if it contains the function list.
		if ( !(anchor instanceof NCAFormWindow) )
			return null;
		NCAFormWindow	nca = (NCAFormWindow) anchor;
		Class soc = nca.getSpecialFormSOClass();
		if ( (soc != myClass()) && !((soc == null) && isSupported(anchor)) )
			return null;

		// Marking the window makes later lookups match on the class check alone, without searching
		// for the list again.
		nca.setSpecialFormSOClass( myClass() );
        return new Navigator( anchor );
    }

	private static boolean isSupported( NCAObject anchor )
	{
		return NCAUtils.findControl(anchor, FUNCTIONS_LIST_TITLE) != null;
	}
// ENDBLOCK

    public String getLogicalName() 
    {
        return "";
    }

// BLOCK - AutoDoc - USAGE MODE: INTERNAL

    protected boolean isHandling( NCAEvent ev )
    {
        // Returning true routes every event of the window through processEvent below.
        return true;
    }

    /**
     * Each branch decides whether the event is consumed here; anything left unconsumed falls
     * through to the form window's own handling at the end.
     */
    public void processEvent( NCAEvent ev )
    {
        String	title = ev.getNCASource().getTitle();

		if ((ev instanceof MenuPathSelected) && ((MenuPathSelected)ev).isSecondary())
        {
            ev.consume();
        }
        else if (FUNCTIONS_LIST_TITLE.equals(title))
        {
            // Only activation records an operation, but every event from the function list is
            // consumed, so plain selections in the tree are never recorded as list operations.
            if (ev instanceof ListItemActivated)
				recordFunctionActivation();
			ev.consume();
		}
		else if (TOP_TEN_LIST_TITLE.equals(title))
		{
            // Other events from the top-ten list are not consumed and reach the superclass.
            if (ev instanceof ListItemSelected)
				ev.consume();
        }
        else if (ev instanceof ButtonPressed)
        {
            if (ADD_BUTTON_TITLE.equals(title))
				recordFunctionSelection();
			else if (REMOVE_BUTTON_TITLE.equals(title))
				recordTopTenSelection();
            else if (OPEN_BUTTON_TITLE.equals(title))
			{
                // Open prefers the function list. A top-ten selection is replayed through the
                // list's test object, and because the event is not consumed it also reaches the
                // superclass.
                if (getFunctionList().getSelectedIndex() != -1)
				{
					recordFunctionActivation();
                    ev.consume();
				}
				else if (getTopTenList().getSelectedIndex() != -1)
				{
					recordTopTenSelection();
				}
            }
            else if (supportedButtons.contains(title))
                ev.consume();
        }
        else if (ev instanceof SoftKeyPressed)
        {
			String	keyName = ((SoftKeyPressed)ev).getTextName();

            // Keys that move through the list or between fields are swallowed so they add no
            // recorded steps.
            if (keyName.equalsIgnoreCase("Down") ||
                keyName.equalsIgnoreCase("Up") ||
                keyName.equalsIgnoreCase("Next Field") ||
                keyName.equalsIgnoreCase("Previous Field"))
                ev.consume();
        }

        if (!ev.isConsumed())
			super.processEvent(ev);
    }

	/**
	 * Queues a SelectFunction on this navigator with the full path; a null path (nothing selected,
	 * or a parent node selected) records nothing.
	 */
	private void recordFunctionActivation()
	{
		String	functionLabel = getSelectedFunction();
		if (functionLabel == null)
			return;

		Operation	operation = new Operation(this, SELECT_FUNCTION, functionLabel);
		rack.getRecorder().queueOperation ( operation );
	}

	/**
	 * Unlike activation, this records a plain Select on the function list's own test object, using
	 * the same path text.
	 */
	private void recordFunctionSelection()
	{
		String	functionLabel = getSelectedFunction();
		if (functionLabel == null)
			return;

		NCAList		list = getFunctionList();
		Operation	operation = new Operation(rack.getTestObjectsFactory().getTestObject(list), "Select", functionLabel);

		rack.getRecorder().queueOperation( operation );
	}

	/**
	 * Builds a synthetic selection event and hands it to the top-ten list's test object, so that
	 * object records it.
	 */
	private void recordTopTenSelection()
	{
		NCAList	topTenList = getTopTenList();
		int	selectionIndex = topTenList.getSelectedIndex();

		if (selectionIndex == -1)
			return;

		ListItemSelected	selectEvent = new ListItemSelected(topTenList, selectionIndex);

		rack.getTestObjectsFactory().getTestObject(topTenList).processEvent(selectEvent);
	}

	/**
	 * Returns null for no selection or for a '+'/'-' node, so only leaves yield a path.
	 */
	private String getSelectedFunction()
	{
		NCAList	list = getFunctionList();
		int		selectionIndex = list.getSelectedIndex();

		if (selectionIndex == -1)
			return null;

		String	selectedItem = list.getItemName(selectionIndex);

		if (isItemNonTerminal(selectedItem))
			return null;

		StringBuffer	result = new StringBuffer(selectedItem.trim());
		int				currentIndent = getItemIndent(selectedItem);

		// Walk upwards collecting the expanded parent items one level above
		for (int i = selectionIndex - 1; i >= 0; i--)
		{
			String	item = list.getItemName(i);

			if (!item.trim().startsWith("-"))
				continue;

			int	indent = getItemIndent(item);

			// A leaf sits one column deeper than a sibling node. With "-  Orders" (indent 3), "
			// -  Entry" (indent 6) and "          Lines" (indent 10), the walk gives a difference
			// of 4 to Entry and then 3 to Orders, producing "Orders:Entry:Lines"; deeper or
			// sibling '-' rows are skipped.
			if ((currentIndent - indent == INDENT_STR.length()) ||
				(currentIndent - indent == INDENT_STR.length() + 1))
			{
				result.insert(0, FUNCTION_RECORDING_PATH_SEP);
				result.insert(0, item.substring(indent));

				currentIndent = indent;
			}
		}

		return result.toString();
	}

	/**
	 * Counts leading spaces and marker characters; an all-blank string gives 0.
	 */
	private static int getItemIndent(String item)
	{
		for (int i = 0; i < item.length(); i++)
		{
			char	ch = item.charAt(i);

			if ((ch != ' ') && (ch != '-') && (ch != '+'))
				return i;
		}

		return 0;
	}

	private static boolean isItemNonTerminal(String item)
	{
		return (item.trim().startsWith("+") || item.trim().startsWith("-"));
	}

	private NCAList getFunctionList()
	{
		return (NCAList)getDescendentByTitle(FUNCTIONS_LIST_TITLE);
	}

	public LWDataSourceList getFunctionListComponent()
	{
		return (LWDataSourceList)getDescendentComponentByTitle(FUNCTIONS_LIST_TITLE);
	}

	private NCAList getTopTenList()
	{
		return (NCAList)getDescendentByTitle(TOP_TEN_LIST_TITLE);
	}

// ENDBLOCK

// BLOCK - AutoDoc - USAGE MODE: REPLAY

	public void replaySelectFunction(String path) throws ReplayException
	{
		// The tab switch is repeated inside the selection call; its result is ignored here as
		// well.
		switchToFunctionsTab();
		selectFunctionWithoutActivating(path);
        
		PushButtonSupport	button = new PushButtonSupport((PushButton)getDescendentComponentByTitle(OPEN_BUTTON_TITLE));
        
		button.click();
	}

	public void selectFunctionWithoutActivating(String path) throws ReplayException
	{
		switchToFunctionsTab();

		ListSupport			list = new ListSupport(getFunctionListComponent());
		StringTokenizer		pathTokenizer = new StringTokenizer(path, FUNCTION_RECORDING_PATH_SEP);

		// Starting from a fully collapsed tree makes the level-0 text of the first token
		// predictable.
		PushButtonSupport	button = new PushButtonSupport((PushButton)getDescendentComponentByTitle("NAV_CONTROLS_COLLAPSE_ALL_0"));
        
		button.click();

		int	level = 0;

		while (pathTokenizer.hasMoreTokens())
		{
			String	tokenValue = pathTokenizer.nextToken();

			// findAndSelectItem may take further tokens from the same tokenizer, so level still
			// advances once per matched tree row.
			if (!findAndSelectItem(tokenValue, level, list, pathTokenizer))
				throw new ReplayException.ItemNotFoundException("Function " + tokenValue + " in " + path + " not found");

			// Waiting lets the list show the rows the expansion just added before the next level
			// is looked up.
			UtilsDepot.getReplayUtils().waitForSync(getRack().getRunform());

			level++;
		}
	}

	/**
	 * A collapsed match is activated to expand it, and an expanded match is left as is. If neither
	 * form matches, the next token is joined with the separator, which handles labels that contain
	 * ':'. Once the tokens run out, the text is selected as a leaf, and a missing leaf gives false
	 * instead of an exception.
	 */
	private boolean findAndSelectItem(String funcValue, int level, ListSupport list, StringTokenizer pathTokenizer) throws ReplayException
	{
		while (pathTokenizer.hasMoreTokens())
		{
			String	itemStr = getCollapsedItemStr(funcValue, level);

			if (list.isItemInList(itemStr))
			{
				list.activate(itemStr);
				return true;
			}

			itemStr = getExpandedItemStr(funcValue, level);

			if (list.isItemInList(itemStr))
				return true;
			
			String token = pathTokenizer.nextToken();
			funcValue += FUNCTION_RECORDING_PATH_SEP + token;
		}

		try
		{
			list.select(getLeafItemStr(funcValue, level));

			return true;
		}
		catch (ReplayException.ItemNotFoundException ex)
		{
			return false;
		}
	}

	private static String getExpandedItemStr(String funcValue, int level)
	{
		return getItemStr(funcValue, level, false, false);
	}

	private static String getCollapsedItemStr(String funcValue, int level)
	{
		return getItemStr(funcValue, level, false, true);
	}

	private static String getLeafItemStr(String funcValue, int level)
	{
		return getItemStr(funcValue, level, true, false);
	}

	/**
	 * Returns false when the tab control or its test object is missing, or when selecting the page
	 * fails.
	 */
	private boolean switchToFunctionsTab()
	{
		NCATabControl				nca = (NCATabControl)getDescendentByTitle(TAB_CONTROL_TITLE);

		if (nca == null)
			return false;

		TabControl	tabControl = (TabControl)rack.getTestObjectsFactory().getTestObject(nca);

		if (tabControl == null)
			return false;

		try
		{
			return tabControl.selectPage(FUNCTIONS_TAB_TITLE);
		}
		catch (ReplayException ex)
		{

		}

		return false;
	}

	/**
	 * Level 1 gives "   +  Entry" when collapsed, "   -  Entry" when expanded and "       Entry"
	 * as a leaf. The marker replaces the first space of the last indent unit, and a leaf gets one
	 * extra space instead.
	 */
	private static String getItemStr(String funcValue, int level, boolean lastLeaf, boolean nonLeafCollapsed)
	{
		StringBuffer	result = new StringBuffer();

		for (int i = 0; i <= level; i++)
			result.append(INDENT_STR);

		if (!lastLeaf)
			result.setCharAt(result.length() - INDENT_STR.length(), nonLeafCollapsed ? '+' : '-');
		else
			result.append(" ");

		result.append(funcValue);

		return result.toString();
	}

	/** Logs out through the anchoring form window.
	  */
	public void replayLogout() throws ReplayException
	{
		if (anchor == null || !(anchor instanceof NCAFormWindow))
    		throw new ReplayException("Failed to logout.");
		((NCAFormWindow)anchor).logout();
	}
// ENDBLOCK
	static Class	navigatorClass;

	/**
	 * Resolves the class once and caches it in navigatorClass.
	 */
	private static Class myClass()
	{
		if ( navigatorClass == null )
			navigatorClass = classForName("com.melsaro.aladdin.testobject.Navigator");
		return navigatorClass;
	}

	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			// A missing class is turned into an Error, so callers need no checked-exception
			// handling.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

////////////////////////////////////////////////////////////////////////////////
