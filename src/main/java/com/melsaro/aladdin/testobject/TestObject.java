/*
 * Wraps an NCAObject anchor as a test object and places it in a parent/child tree that is built
 * lazily, for use in recording and replay. Events pass down the tree, and dispatch stops once an
 * event is consumed. The object whose anchor is the event source turns softkey presses and popup
 * menu selections into Operations queued on the rack's recorder. Replay methods focus the
 * component, then either send a softkey key event or right-click it and walk the popup menu's
 * accessible tree along a "->"-separated path. Subclasses must expose a public static MIC_CLASS
 * field, read reflectively in the constructor, and a constructor taking an NCAObject, which
 * newInstance calls on a prototype instance.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Parent;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.ncaevent.MenuItemSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.SoftKeyPressed;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.services.QueryEngine;
import com.melsaro.aladdin.support.ComponentSupport;
import com.melsaro.aladdin.support.WindowSupport;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import com.melsaro.aladdin.utils.MicTokenizerStringDelimiter;
import com.melsaro.aladdin.utils.SoftkeyUtils;
import com.melsaro.aladdin.utils.UtilsDepot;
import com.melsaro.jacob.AgentEnvironment;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwMenu.LWCheckboxMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwMenu.LWRadioButtonMenuItem;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.properties.FormAction;
import oracle.forms.ui.ExtendedFrame;

/**
 * Class: Test object TOOA
 */
public abstract class TestObject extends RackObject implements TestObjectPrototype,
                                                               Parent,
                                                               MessageSerializable
{
    public static final String DEVELOPER_NAME = "DeveloperName";

    protected static final String REGION_PREFIX_SEPARATOR = "|";

    /**
     * Parameter types for the reflective constructor lookup in newInstance: a single NCAObject
     * parameter. The class is resolved here and cached in ncaObjectClass. Because that field is
     * declared later with no initializer, static initialization does not overwrite the value
     * assigned here.
     */
    private static final Class[] TEST_OBJECT_CONSTR_SIGNATURE =
    { TestObject.ncaObjectClass == null ?
      ( TestObject.ncaObjectClass = classForName("com.melsaro.aladdin.nca.NCAObject") )
      : TestObject.ncaObjectClass };

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Data members
    //
    ///////////////////////////////////////////////////////////////////////////

    protected String  classDescription = "object";

    /**
     * Null only for a prototype instance, as toString shows. getGuiComponent, getObjectByLocation
     * and createRectangle dereference it without a check, so they need a real anchor.
     */
    protected NCAObject anchor;
    /**
     * Built from micClass and the anchor's id, and left null when there is no anchor. It is the
     * key that childrenRTID uses for duplicate checks.
     */
    protected RuntimeID rtid;

    /**
     * Filled in by the constructor from the subclass's MIC_CLASS field, not from this initializer.
     */
    protected String micClass = null;
    /**
     * Set by the parent's addChild or insertChild, or lazily by findParent on the first getParent
     * call.
     */
    protected TestObject parent = null;
    protected List children = new ArrayList();
    /**
     * Becomes true after the first buildChildren pass in getChildren. Children added with addChild
     * before then stay in the list, and buildChildren still runs later.
     */
    protected boolean childrenBuilt = false;

    /**
     * Cached constructor of this prototype's own class, reused by later newInstance calls on the
     * same prototype.
     */
    protected Constructor toConstructor=null;
    /**
     * Created once by getRectangle and then kept for the object's lifetime.
     */
    private TestObjectRectangle rectangle = null;

    /**
     * Operation name queued by processEvent when a softkey press is recorded.
     */
    protected static final String INVOKE_SOFTKEY = "InvokeSoftkey";
    /**
     * Operation name queued by processEvent when a popup menu item selection is recorded.
     */
    protected static final String SELECT_POPUP_MENU = "SelectPopupMenu";

    /**
     * RuntimeIDs of the children added so far, used to drop duplicates. HashSet holds at most one
     * null, so a second child with a null RuntimeID is also dropped.
     */
    private HashSet childrenRTID = new HashSet();
	
    /**
     * Separator placed between entries in getMenuSubItems; it falls back to "\n" when the property
     * is absent.
     */
    private static String NEWLINE = System.getProperty("line.separator", "\n");

    // Lazily resolved class literals
    static Class ncaObjectClass;

    /**
     * Resolved on the first call to getPopupMenuAccess and reused afterwards.
     */
    static Class popupMenuClass;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Constructors
    //
    ///////////////////////////////////////////////////////////////////////////
    protected TestObject(NCAObject anchor) {
        // Passes the anchor's rack to the superclass, or null for a prototype built without an
        // anchor.
        super(anchor == null ? null : anchor.getRack());

        try {
            // getField finds public fields only, inherited ones included, so a subclass that
            // declares no MIC_CLASS uses its nearest superclass's value. A missing field, a
            // non-static field (get(null) fails) or a non-String value all end up in the
            // SoftwareException below.
            Field micClassField = this.getClass().getField("MIC_CLASS");
            micClass = (String)micClassField.get(null);
        }
        catch (Exception ex) {
            throw new SoftwareException("Class " + getClass().getName() + " does not define field MIC_CLASS", ex); 
        }

        this.anchor = anchor;

        // Only a real anchor gets a RuntimeID; a prototype keeps rtid null.
        if( anchor != null  ) {
            rtid = new RuntimeID(micClass, anchor.getId());
        }
    }

    public NCAObject getAnchor() {
        return anchor;
    }

    /**
     * Throws NullPointerException on a prototype, because the anchor is null there.
     */
    public Component getGuiComponent() {
        return anchor.getComponent();
    }

    /**
     * Starts from this object and climbs through getParent, which may resolve parents lazily.
     * Returns the first GUI component in the chain that is an LWWindow, or null once the chain
     * ends without one.
     */
    public LWWindow getContainingWindow() {
        TestObject current;
        Component    guiComp;

        for (current = this; current != null; current = current.getParent()) {
            if (  (guiComp=current.getGuiComponent()) instanceof LWWindow  ) {
                return (LWWindow)guiComp;
            }
        }

        return null;
    }

    /**
     * Default does nothing; subclasses may override it to bring their component into view.
     */
    public void makeVisible() {
    }

    /**
     * Without a containing window the answer is false, so getPropertyEnabled then depends only on
     * the component's own enabled flag.
     */
    public boolean isOutsideModalDialog() {
        LWWindow containingWindow = getContainingWindow();
        if (containingWindow == null) {
            Logging.debug("containing window of " + this + " is null!");
            return false;
        }

        WindowSupport winSupp = new WindowSupport(containingWindow);
        return winSupp.isOutsideModalDialog();
    }

    public boolean isHidden() {
        return this instanceof HiddenTestObject;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Mapping of NCA object classes to TO classes implemented here by default.
    //  Can be overridden by sub classes.
    //
    ///////////////////////////////////////////////////////////////////////////
    public TestObject newInstance(NCAObject nca) {
        // Called on a prototype. It walks the NCA classes that the registry maps to this
        // prototype's class, and the first class that nca is an instance of and whose construction
        // succeeds wins. A failed construction is logged and the loop goes on to the next mapping.
        // Returns null for an invisible ExtendedFrame, when no mapping matches, or when every
        // attempt fails.
        Logging.debug("TestObject.newInstance(...) NCA: " + nca);

        Class toClass = getClass();
        Logging.debug("TestObject.newInstance(...)  TO:" + toClass);

        Component comp =  nca.getComponent();
        // Only an ExtendedFrame is rejected for being invisible; other hidden components still get
        // test objects.
        if ( comp != null && !comp.isVisible() && comp instanceof ExtendedFrame ) 
        {
            Logging.debug("TestObject.newInstance(...)  comp IS NOT VISIBLE returns");
            return null;
        }

        for (Iterator ncaItr = TestObjectsRegistry.getNcaFromTestObject(toClass); ncaItr.hasNext();) {

            Class ncaClass = (Class)ncaItr.next();
            Logging.debug("Checking " + ncaClass);
            if (ncaClass.isInstance(nca)) {
                Logging.debug("TestObject.newInstance(...)  ncaItr.next(): "+ncaClass);
                try {
                    if (toConstructor == null) {
                        // The cached constructor belongs to toClass, the prototype's own class, so
                        // the same constructor serves every NCA class mapped to it.
                        toConstructor = toClass.getDeclaredConstructor(TEST_OBJECT_CONSTR_SIGNATURE);
                    }
                    return (TestObject) toConstructor.newInstance(nca);
                }
                catch (Exception ex) {
                    Logging.error("Error in test object creation of " + toClass);
                    Logging.logStackTrace(ex);
                }
            }
        }
        return null;
    }

    public TestObject newInstance(Rack rack, RuntimeID id) {
        // Resolves the NCAObject that the RuntimeID names within the given rack, then follows the
        // same path as newInstance(NCAObject).
        return newInstance(id.getNcaObject(rack));
    }

    /**
     * Appends the child and makes this object its parent. If a child with the same RuntimeID was
     * already added, the call only logs and returns, and the new child's parent field is left
     * untouched.
     */
    public void addChild(TestObject child) {
        final RuntimeID childID = child.getRuntimeID();

        if (childrenRTID.contains(childID)) {
            Logging.debug(this + " object already contains the " + child + " object");
            return;
        }
        childrenRTID.add(childID);

        child.parent = this;
        children.add(child);
    }

    /**
     * Same duplicate rule as addChild, but the child is inserted at position i. As List.add(int,
     * Object) requires, i must lie between 0 and the current size.
     */
    public void insertChild(int i, TestObject child) {
        final RuntimeID childID = child.getRuntimeID();

        if (childrenRTID.contains(childID)) {
            Logging.debug(this + " object already contains the " + child + " object");
            return;
        }
        childrenRTID.add(childID);

        child.parent = this;
        children.add(i, child);
    }

    public String getMicclass() {
        return micClass;
    }

    public RuntimeID getRuntimeID() {
        return rtid;
    }

    protected boolean isHandling(NCAEvent event) {
        // Compares by identity, so only the exact anchor instance counts as handling the event,
        // not an equal one.
        return event.getNCASource() == anchor;
    }

    /**
     * Builds the children list if needed, then searches it with the overload below.
     */
    public TestObject getObjectByLocation(Point location, NCAObject sourceObj) 
    {
        List chS = getChildren();
        Logging.debug("Looking for point " + location + " in children of " + this);
        Logging.debug("object class: " + getClass().getName());
        Logging.debug("object is hidden: " + this.isHidden());
        Logging.debug("children count = " + chS.size());
        Logging.debug("RTID of " + this + " is " + this.rtid);

        return (getObjectByLocation(location, chS, sourceObj));
    }

    /**
     * Searches depth-first. The first child whose search returns a non-hidden object wins; a
     * hidden result is skipped and the search moves on to the next child. Only after all children
     * fail does this object test itself. It returns null if its anchor has no component or that
     * component is not showing, and returns itself if its rectangle's absolute bounds contain the
     * point. sourceObj is only passed on to the children's searches.
     */
    protected TestObject getObjectByLocation(Point location, List ch, NCAObject sourceObj) 
    {
        for (Iterator i = ch.iterator(); i.hasNext(); ) {
            TestObject child = (TestObject) i.next();
            Logging.debug("Child object is " + child);
            Logging.debug("Child object class is " + child.getClass().getName());

            // Recurses through the public overload, so a subclass that overrides it takes part in
            // the search.
            TestObject childsResult = child.getObjectByLocation(location, sourceObj);

            Logging.debug("host object is " + childsResult);
            if (childsResult != null)
            {
                Logging.debug("object class: " + childsResult.getClass().getName());
                Logging.debug("object is hidden: " + childsResult.isHidden());
            }

            if (childsResult != null && !childsResult.isHidden()) return childsResult;
        }

        Logging.debug(this + " was not found in list");

        Logging.debug( "ANCHOR is " + anchor );
        Logging.debug( "ANCHOR CLASS is " + anchor.getClass().getName() );

        Component comp = anchor.getComponent();
        if (comp == null) {
            Logging.debug( "returning null because component of anchor is null" );
            return null;
        }
        Logging.debug( "COMPONENT is " + comp +
                            "COMPONENT CLASS is " + comp.getClass().getName() );

        // Uses the cached rectangle, so the bounds tested are those of the TestObjectRectangle
        // made on first use.
        TestObjectRectangle to_r = getRectangle();

        Logging.debug( "Bounds: x = " + to_r.getBounds().x + " y = " + to_r.getBounds().y +
                       " width = " + to_r.getBounds().width + " height = " + to_r.getBounds().height);

        Logging.debug( "Absolute Bounds: x = " + to_r.getAbsoluteBounds().x + " y = " + to_r.getAbsoluteBounds().y +
                       " width = " + to_r.getAbsoluteBounds().width + " height = " + to_r.getAbsoluteBounds().height);

        Component anchorCmp = to_r.getAnchorComponent();
        if( anchorCmp.isShowing() == false ) {
            Logging.debug( "returning null because " + anchorCmp + " not showing" );
            return null;
        }

        if (to_r.getAbsoluteBounds().contains(location)) {
            Logging.debug( "returning myself" );
            return this;
        }

        Logging.debug( "reached getObjectByLocation end: returning null" );
        return null;
    }

    public NCAObject getDescendentByTitle(String title) {
        // Looks up a control by title starting from this object's anchor.
        return NCAUtils.findControl(anchor, title);
    }

    public Component getDescendentComponentByTitle(String title) {
        return getDescendentByTitle(title).getComponent();
    }

    /**
     * Starts at the parent, so the result is never this object. It skips any chain of
     * TransparentContainer ancestors and returns the first other ancestor, or null if the chain
     * ends.
     */
    public TestObject getRecordingParent() {
        TestObject recParent = this;
        do {
            recParent = recParent.getParent();
        } while (recParent instanceof TransparentContainer);

        return recParent;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Event processing
    //
    ///////////////////////////////////////////////////////////////////////////
    public void dispatchEvent(NCAEvent event) {
        // The object itself gets the first chance at the event. Children are then tried in list
        // order until one consumes it. Calling getChildren here may trigger buildChildren.
        if (isHandling(event)) {
            processEvent(event);
            if (event.isConsumed()) {
                return;
            }
        }

        for (Iterator i = getChildren().iterator(); i.hasNext();) {
            TestObject child = (TestObject)i.next();
            child.dispatchEvent(event);

            if (event.isConsumed()) {
                break;
            }
        }
    }

    /**
     * By default a next-field or previous-field softkey flushes delayed recording, is filtered
     * out, and is not consumed, so dispatch carries on to the children. Other softkeys with a
     * non-null action are queued as InvokeSoftkey and consumed. A popup menu selection is queued
     * as SelectPopupMenu but not consumed, so children still receive it.
     */
    protected void processEvent(NCAEvent event) {
        if (event instanceof SoftKeyPressed) {
            SoftKeyPressed skPressed = (SoftKeyPressed)event;
            /* Flush delayed automatic recording on softkey next/previous field. */
            FormAction fa = skPressed.getSoftkeyAction();
            if (fa == FormAction.FA_NEXT_FIELD || fa == FormAction.FA_PREVIOUS_FIELD) {
                // The flush runs before filterSoftkey is asked, so it happens even when a
                // subclass's filter records the key.
                rack.getRecorder().flushDelayedRecording();
            }

            if (filterSoftkey(skPressed)) {
                Logging.debug("Filtered record softkey operation for " + skPressed.getTextName());
            }
            else {
                Operation op = new Operation(this, INVOKE_SOFTKEY,
                                             SoftkeyUtils.getSoftkeyActionString(fa));
                rack.getRecorder().queueOperation(op);
                event.consume();
            }
        }
        else if (event instanceof MenuItemSelected) {
            MenuItemSelected menuItemSelected = (MenuItemSelected)event;
            // The recorded path comes from the popup menu of the event's source object, looked up
            // by the selected item's id.
            String menuPath = menuItemSelected.getNCASource().getPopupMenu().getMenuPath(menuItemSelected.getItemID());
            Operation op = new Operation(this, SELECT_POPUP_MENU, menuPath);
            rack.getRecorder().queueOperation(op);
        }
    }

    protected boolean filterSoftkey(SoftKeyPressed skPressed) {
        FormAction fa = skPressed.getSoftkeyAction();
        // True for a softkey with no form action and for next/previous field. Subclasses may
        // override this to record more or fewer keys.
        return fa == null ||
               (fa == FormAction.FA_NEXT_FIELD || fa == FormAction.FA_PREVIOUS_FIELD);
    }

    public TestObject getParent() {
        // While findParent leaves parent null, it is called again on every later getParent.
        if (parent == null) {
            findParent();
        }
        return parent;
    }

    /**
     * Default does nothing; a subclass may override it for replay that involves its children.
     */
    public void replayOnChildOperation() throws ReplayException {
    }

    protected void findParent() {
        // Default parent is the factory's root test object; subclasses override this to attach
        // elsewhere.
        parent = rack.getTestObjectsFactory().getRoot();
    }

    public List getChildren() {
        // The flag is set only after buildChildren returns, so if the build throws, it runs again
        // on the next call.
        if (!childrenBuilt) {
            buildChildren();
            childrenBuilt = true;
        }
        return children;
    }

    /**
     * Default adds no children, which makes the object a leaf unless children are added directly.
     */
    protected void buildChildren()
    {
    }

    /**
     * Default rectangle covers the anchor's component. Subclasses can override this to describe a
     * different area, and the result is then cached by getRectangle.
     */
    protected TestObjectRectangle createRectangle() {
        Logging.debug(this + ".createRectangle() for ANCHOR: " + anchor );
        Logging.debug(this + ".createRectangle() for ANCHOR's COMPONENT: " + anchor.getComponent() );
        return new TestObjectRectangle( anchor.getComponent() );
    }

    /**
     * Final so that every caller shares the single cached rectangle; createRectangle runs at most
     * once per object unless it throws.
     */
    public final TestObjectRectangle getRectangle() {
        if (rectangle == null) {
            rectangle = createRectangle();
            Logging.debug(this + " createRectangle(); Left = " + (rectangle.getAbsoluteBounds().x) +
                               "; Top = " + (rectangle.getAbsoluteBounds().y) +
                               "; Width = " + (rectangle.getAbsoluteBounds().width) +
                               "; Height = " + (rectangle.getAbsoluteBounds().height) );
        }
        return rectangle;
    }

    public boolean testObjectSync() {
        // Default reports the object as always in sync.
        return true;
    }

    protected void requestFocus() {
        UtilsDepot.getReplayUtils().focusComponent(getGuiComponent());
    }

    protected AccessibleContext getPopupMenuAccess() throws ReplayException
    {
        // Takes the component at the root of the rack's NCA object tree. It must be both
        // Accessible and a Container, otherwise the casts throw ClassCastException.
        Accessible appMenuRoot = (Accessible)getRack().getNCAObjects().getTreeRoot().getComponent();
        AccessibleContext rootAC = appMenuRoot.getAccessibleContext();

        Container top = (Container)appMenuRoot ;
        // Searches the root for a child of the popup-menu class, which is resolved once and cached
        // in popupMenuClass. If no such child exists, a ReplayException is thrown. The root's own
        // context is never returned.
        Component comp = 
            UtilsDepot.getGUIUtils().getChildByClass( top,
                            popupMenuClass==null?
                            ( popupMenuClass = classForName("oracle.ewt.lwAWT.lwMenu.LWPopupMenu") )
                            : popupMenuClass
                                                    );

        if( comp != null ) {
            rootAC = ((Accessible)comp ).getAccessibleContext();
        } else {
            throw new ReplayException( "popup menu not found" );
        }
        return rootAC;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //      private getMenuItemProperty helper functions
    //
    ///////////////////////////////////////////////////////////////////////////
    protected LWMenuItem getMenuChild( AccessibleContext parentItemAC , String targetName ) {

        Logging.debug( this + " getMenuChild('" + targetName + "'): " );

        int count = parentItemAC.getAccessibleChildrenCount();
        LWMenuItem match = null;
        for( int index = 0 ; index < count ; index ++ )
        {
            Accessible subItemC = parentItemAC.getAccessibleChild(index);
            Logging.debug( this + " getMenuChild(): processing " + subItemC );

            if (subItemC instanceof LWMenuItem) {
                LWMenuItem subItem = (LWMenuItem) subItemC;

                Logging.debug( this + " getMenuChild(): current item label is '" + subItem.getLabel() + "'" );
                if( subItem.getLabel() .equals( targetName ) ) {

                    Logging.debug( this + " getMenuChild(): item '" + subItem.getLabel() + "' was found" );
                    match = subItem;
                }
            }
        }

        Logging.debug( this + " getMenuChild() => '" +
                            (match == null? "NULL" : match.getLabel())
                            + "'" );

        return match;
    }

    /**
     * Example: for "File->Save" it finds "File" among the children of the given context. Because
     * more tokens follow, it checks that "File" is enabled, runs the action that opens its
     * submenu, waits for the event queue, and then looks for "Save" in File's context, which it
     * returns. A missing level throws ItemNotFoundException and a disabled intermediate level
     * throws ObjectDisabledException. The last item's enabled state is not checked here. Null is
     * returned only when the path yields no tokens.
     */
    protected LWMenuItem findMenuItem(AccessibleContext menuItemAC, String menuPath)
        throws ReplayException.ItemNotFoundException, ReplayException.ObjectDisabledException
    {
        Logging.debug( this + ".findMenuItem('" + menuPath + "')" );

        MicTokenizerStringDelimiter parser = new MicTokenizerStringDelimiter(
            menuPath, "->" );

        while (parser.hasMoreTokens()) {
            String menuName = parser.nextToken();

            Logging.debug( this + ".findMenuItem(): Will look for the: '" + menuName + "' in children" );

            LWMenuItem subItem = getMenuChild( menuItemAC, menuName );

            Logging.debug(this + ".findMenuItem(): subItem: " + subItem );

            if (subItem == null) {
                throw new ReplayException.ItemNotFoundException("Menu Item '" + menuName + "' not found");
            }
            Logging.debug(this + ".findMenuItem(): subItem Label: " + subItem.getLabel() );

            // The last token's item is returned without opening it; only intermediate items are
            // expanded.
            if (!parser.hasMoreTokens()) {
                Logging.debug( this + ".findMenuItem(): => " + subItem.getLabel() );
                return subItem;
            }

            // From here on, lookups use the found item's context, so the next token is searched
            // among this item's children.
            menuItemAC = subItem.getAccessibleContext();
            AccessibleAction action = menuItemAC.getAccessibleAction();
            // The last action is used to open the submenu; for example, with two actions the index
            // is 1. The action and index are copied into final locals so the anonymous Runnable
            // can capture them.
            final int parentItemIndex = action.getAccessibleActionCount() - 1;
            final AccessibleAction menuChildAction = action;

            if (false == menuItemAC.getAccessibleComponent().isEnabled()) {
                throw new ReplayException.ObjectDisabledException("Menu " +
                                             menuName + " is disabled");
            }

            // make sub item visible
            UtilsDepot.getReplayUtils().replayAPICall( subItem, new Runnable() {
                public void run() {
                    menuChildAction.doAccessibleAction(parentItemIndex);
                }
            });

            UtilsDepot.getEventQueueUtils().waitForQueueEmpty( subItem , 20000 );
            Logging.debug( this + ".findMenuItem(): invoke doAccessibleAction(" + parentItemIndex + ")" );
        }

        Logging.debug( this + ".findMenuItem(): => NULL" );
        return null;
    }

    /**
     * Clicks only the first LWMenuItem child and then returns. Nothing happens when there is none,
     * and leftMouseClick itself skips a disabled item.
     */
    protected void reloadMenu(final AccessibleContext menuAC) {
        Logging.debug( this + ".reloadMenu()" );

        int count = menuAC.getAccessibleChildrenCount();
        for (int index = 0; index < count; index ++) {
            Accessible subItemC = menuAC.getAccessibleChild(index);
            if (subItemC instanceof LWMenuItem) {
                leftMouseClick((LWMenuItem)subItemC);
                return;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //      Menu Property
    //
    ///////////////////////////////////////////////////////////////////////////
    protected String getMenuSubItems(LWMenuItem parentItem, String parentPath)
                            throws ReplayException.ItemNotFoundException,
                            ReplayException.ObjectDisabledException
    {
        Logging.debug( this + ".getMenuSubItems('" + parentPath + "')" );

        AccessibleContext parentItemAC = parentItem.getAccessibleContext();
        StringBuffer subItemsList = new StringBuffer();

        int count = parentItemAC.getAccessibleChildrenCount();
        boolean firstTime = true;
        for (int index = 0 ; index < count ; index ++)
        {
            Accessible subItemC = parentItemAC.getAccessibleChild(index);
            Logging.debug( this + ".getMenuSubItems(): subItemContext = " + subItemC );

            if (subItemC instanceof LWMenuItem) {
                LWMenuItem menuItem = (LWMenuItem) subItemC;
                Logging.debug( this + ".getMenuSubItems(): subItem = '" + menuItem.getLabel() + "'" );

                // read label without using getPopupMenu().getMenuPath()
                String subItemName = parentPath + "->" + menuItem.getLabel();

                // the following code is to avoid empty line before de 1st element
                if( firstTime ) {
                    firstTime = false;
                } else {
                    // separate with newline
                    subItemsList.append( NEWLINE );
                }

                subItemsList.append( subItemName );
            }
        }
        return subItemsList.toString();
    }

    /**
     * Property names match case-insensitively: enabled, disabled, visible, showing or checked.
     * "checked" reads the state of checkbox and radio-button items and is false for any other
     * item. Any other name throws IllegalParameterValueException. A null name makes
     * compareToIgnoreCase throw NullPointerException.
     */
    protected boolean getMenuItemProperty(LWMenuItem menuItem, String menuProperty)
                                       throws ReplayException.ItemNotFoundException,
                                              ReplayException.ObjectDisabledException,
                                              ReplayException.IllegalParameterValueException
    {
        // returns a boolean value for the requested menu item property

        if (menuItem==null) {
            throw
                new ReplayException.IllegalParameterValueException("LWMenuItem menuItem is NULL");
        }

        AccessibleContext menuItemAC        = menuItem.getAccessibleContext();
        AccessibleComponent accessibleComponent = menuItemAC.getAccessibleComponent();

        if (0 == "enabled".compareToIgnoreCase(menuProperty)) {
            return accessibleComponent.isEnabled();
        }
        else if (0 == "disabled".compareToIgnoreCase(menuProperty)) {
            return !accessibleComponent.isEnabled();
        }
        else if (0 == "visible".compareToIgnoreCase(menuProperty)) {
            return accessibleComponent.isVisible();
        }
        else if (0 == "showing".compareToIgnoreCase(menuProperty)) {
            return accessibleComponent.isShowing();
        }
        else if (0 == "checked".compareToIgnoreCase(menuProperty)) {
            if (menuItem instanceof LWCheckboxMenuItem) {
                return ((LWCheckboxMenuItem)menuItem).getState();
            }
            else if (menuItem instanceof LWRadioButtonMenuItem) {
                return ((LWRadioButtonMenuItem)menuItem).getState();
            }
            else {
                return false;
            }
        }
        else {
            throw
                new ReplayException.IllegalParameterValueException("Menu Item property "
                                                                 + menuProperty
                                                                 + " is not supported");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //      Menu Selection functionality
    //
    ///////////////////////////////////////////////////////////////////////////
    private void leftMouseClick(LWMenuItem target)
    {
        Logging.debug( this + ".leftMouseClick('" + target.getLabel() + "')" );

        AccessibleContext targetAC = target.getAccessibleContext();
        final AccessibleAction act = targetAC.getAccessibleAction();

        if ( targetAC.getAccessibleComponent().isEnabled()
            && act.getAccessibleActionCount() > 0)
        {
            UtilsDepot.getReplayUtils().replayAPICall( target, new Runnable() {
                public void run() {
                    act.doAccessibleAction(0);
                }
            });

            UtilsDepot.getEventQueueUtils().waitForQueueEmpty( target , 20000 );
        }
    }


    // context relative to a popup menu, for example context - the rootMenu
    protected void selectMenu(final AccessibleContext context, String menuPath)
                            throws ReplayException.ItemNotFoundException,
                                   ReplayException.ObjectDisabledException
    {
        Logging.debug( this + ".selectMenu('" + menuPath + "')" );

        LWMenuItem menuItem = findMenuItem( context, menuPath );

        if ( false == menuItem.getAccessibleContext().getAccessibleComponent().isEnabled() )
        {
            throw new ReplayException.ObjectDisabledException(
                                            "Menu Item '" + menuItem.getLabel() + "' is disabled" );
        }

        // do menu opperation
        leftMouseClick( menuItem );
    }

    /**
     * Focuses the component first so the key event reaches it. Softkey names that SoftkeyUtils
     * cannot map to a KeyEvent are rejected.
     */
    public void replayInvokeSoftkey(String softkey) throws ReplayException.IllegalParameterValueException {
        requestFocus();

        Component component = getGuiComponent();
        KeyEvent skEvent = SoftkeyUtils.getSoftkeyEvent(component, softkey);
        if (skEvent == null) {
            throw new ReplayException.IllegalParameterValueException("Softkey action " + softkey + " not found");
        }

        // On a Java 1.6 runtime the event is dispatched directly; otherwise it is posted to the
        // queue.
        if( AgentEnvironment.isJava16() ) {
            UtilsDepot.getEventQueueUtils().dispatchEvent( skEvent );
            Logging.debug( "replaySoftKey with dispatchEvent" );
        } else {
            UtilsDepot.getEventQueueUtils().postEvent( skEvent, true , -1 );
            Logging.debug( "replaySoftKey with postEvent" );
        }
    }

    /**
     * Focuses the component, right-clicks the middle of its rectangle's bounds, and waits for the
     * queue so the popup exists before it is looked up. Any exception, including ReplayException
     * subclasses, is rewrapped as a plain ReplayException that carries only the message.
     */
    private AccessibleContext getPopupMenuContext() throws ReplayException  // get popup menu AC
    {
        try {
            // be sure that we have focus before rightClick action
            requestFocus();

            // click a point in the middle of the object
            UtilsDepot.getReplayUtils().rightClickMiddle(getGuiComponent(), getRectangle().getBounds() );

            UtilsDepot.getEventQueueUtils().waitForQueueEmpty( getGuiComponent() , 20000 );

            return getPopupMenuAccess();
        }
        catch (Exception x) {
            throw new ReplayException( x.getMessage() );
        }
    }

    /**
     * Opens the popup, selects the item along menuPath, and then hides the popup, because
     * selecting does not close it.
     */
    public void replaySelectPopupMenu(String menuPath) throws ReplayException
    {
        AccessibleContext rootAC = getPopupMenuContext();

        // do menu select
        selectMenu( rootAC, menuPath );

        // on select the popup menu is not set as invisible automatically
        rootAC.getAccessibleComponent().setVisible(false);
    }

    /**
     * Opens the popup, finds the item along the path, reads the named property, and hides the
     * popup before returning the value.
     */
    public boolean replayGetPopupMenuItemProperty(String menuPath, String menuProperty) throws ReplayException
    {
        AccessibleContext rootAC = getPopupMenuContext();

        LWMenuItem menuItem = findMenuItem( rootAC, menuPath );

        // get menu property and return the result
        boolean resp = getMenuItemProperty( menuItem,menuProperty );

        // on menu property the popup menu is not set as invisible automatically
        rootAC.getAccessibleComponent().setVisible(false);

        return resp;
    }

    /**
     * Opens the popup, finds the item along the path, and hides the popup after listing its
     * sub-items. Each entry is prefixed with the menuPath given here.
     */
    public String replayGetPopupMenuSubItems(String menuPath) throws ReplayException
    {
        AccessibleContext rootAC = getPopupMenuContext();

        LWMenuItem menuItem = findMenuItem( rootAC, menuPath );

        // get sub items and return the result
        String resp = getMenuSubItems( menuItem, menuPath);

        // on sub item lits the popup menu is not set as invisible automatically
        rootAC.getAccessibleComponent().setVisible(false);

        return resp;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Properties
    //
    ///////////////////////////////////////////////////////////////////////////
    public abstract String getLogicalName();

    /**
     * Asks the parent for its children first, so the parent's buildChildren has run before this
     * object's logical name is computed.
     */
    final public String getPropertyLogicalName() {
        if (getParent() != null) {
            getParent().getChildren();
        }
        return getLogicalName();
    }

    final public String getPropertyMicclass() {
        return getMicclass();
    }

    public String getPropertyTooltip() {
        String tooltip = getAnchor().getPopupHelpString();
        // A missing popup help string is reported as an empty string rather than null.
        return tooltip != null ? tooltip : "";
    }

    public String getPropertyApplicationsTitle() {
        // Returns the title of the frame that holds the rack's runform applet.
        return getRack().getRunform().getApplet().getFrame().getTitle();
    }

    public int getPropertyHwnd() {
        return QueryEngine.getApplicationsHWND(getRack());
    }

    /**
     * Taken from the cached rectangle's on-screen location; the X and Y properties below use its
     * bounds instead.
     */
    public int getPropertyAbsX() {
        return getRectangle().getLocationOnScreen().x;
    }

    public int getPropertyAbsY() {
        return getRectangle().getLocationOnScreen().y;
    }

    public int getPropertyX() {
        return getRectangle().getBounds().x;
    }

    public int getPropertyY() {
        return getRectangle().getBounds().y;
    }

    public int getPropertyWidth() {
        return getRectangle().getBounds().width;
    }

    public int getPropertyHeight() {
        return getRectangle().getBounds().height;
    }

    public boolean getPropertyEnabled() {
        // A component that is enabled but sits outside the active modal dialog still reports
        // false.
        return getGuiComponent().isEnabled() && !isOutsideModalDialog();
    }

    public String toString() {
        // A prototype shows "prototype" so that getLogicalName is never called without an anchor.
        // The result has the form micclass(name).
        String name = (anchor == null) ? "prototype" : getLogicalName();
        return getMicclass() + "(" + name + ")";
    }

    public void replayClick(int x, int y, int buttonMask) throws ReplayException  {
        Component comp = getGuiComponent();
        if (comp == null) {
            throw new ReplayException.ItemNotFoundException("Object was not found");
        }

        // Assumes a lightweight component; any other component type makes this cast throw
        // ClassCastException. The coordinates and button mask are passed unchanged to
        // ComponentSupport.
        ComponentSupport compSupport = new ComponentSupport((LWComponent)comp);
        compSupport.click(x, y, buttonMask);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Serialization
    //
    ///////////////////////////////////////////////////////////////////////////
    public void serialize(ParameterList list) {
        // Only the RuntimeID is written, so a prototype with a null rtid cannot be serialized.
        getRuntimeID().serialize(list);
    }

    public void deserialize(ParameterList list) {
        throw new SoftwareException("TestObject's deserialization is not implemented yet");
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  New properties
    //
    ///////////////////////////////////////////////////////////////////////////

    // Class hierarchy of the GUI component, each name followed by ';'
    public String getPropertyClassPath() {
        // Walks from the component's own class up to java.lang.Object. For a plain
        // java.awt.Container the result is
        // "java.awt.Container;java.awt.Component;java.lang.Object;".
        String res = "";
        Component comp = getGuiComponent();
        Class cls = comp.getClass();
        while (cls != null) {
            res += cls.getName() + ";";
            cls = cls.getSuperclass();
        }
        return res;
    }

    public String getPropertyClassDescription() {
        // Defaults to "object"; subclasses assign their own description to the field.
        return classDescription;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can sit
     * inside field initializers and conditional expressions. Only the message is kept.
     */
    static Class classForName( String name ) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfEx) {
            throw new NoClassDefFoundError(cnfEx.getMessage());
        }
    }
}
