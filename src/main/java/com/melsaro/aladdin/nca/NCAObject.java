/*
 * Models one Forms runtime object on the client side as a node in a parent/child tree. It keeps
 * the object's ID, class ID and the display texts the runtime sends. Runtime property messages
 * arrive through onUpdate, which walks each property/value pair and dispatches it to the
 * per-property onUpdate; subclasses extend that method and chain to it. Client messages pass
 * through onClientUpdate the same way and become events fired on the rack's events handler. Links
 * to other objects arrive as IDs and are resolved through the rack's object registry when they
 * arrive, and tree changes reach the debugger's tree model only while debugging support is active.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Parent;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.debug.DebuggingSupport;
import com.melsaro.aladdin.ncaevent.MenuItemSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.SoftKeyPressed;
import com.melsaro.aladdin.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.Point;

import oracle.forms.engine.Message;
import oracle.forms.engine.MessageHandler;
import oracle.forms.handler.UICommon;

/**
 * Abstraction of Forms runtime objects.
 */
public class NCAObject extends RackObject implements Parent {

     //Identification properties
    protected final String typeName;
    /**
     * Runtime handler ID; it is the sole basis of equals and hashCode, so two objects with the
     * same ID are equal regardless of subclass.
     */
    protected final int id;
    /**
     * Handler class ID that the factory maps to a subclass; a plain NCAObject also uses it as its
     * type name.
     */
    protected final int classID;

    protected String title;
    protected String label;
    protected String prompt;
    protected NCAPopupHelp popupHelp;
    protected String accessibilityDesc;

    /**
     * Interactive parent; null until setParent is called, for example when the collection adds an
     * orphan under the root.
     */
    protected NCAObject parent = null;
    /**
     * Children in insertion order; positions in this list are the indexes reported to the debugger
     * tree model.
     */
    protected List/*NCAObject*/ children = new ArrayList();

    protected NCAMenuInfo popupMenu = null;

    /**
     * Cleared by onDestroy and never set back.
     */
    private boolean exists = true;

    /**
     * Creates new NCAObject.
     */
    public NCAObject(Rack rack, int classID, int id) {
        super(rack);
        this.classID = classID;
        this.id = id;

        // Plain NCAObjects are named by class ID, subclasses by their class name without the "NCA" prefix
        if (this.getClass() == NCAObject.class)
                    typeName = Integer.toString(this.classID);
        else {
            String className = this.getClass().getName();
            // Strips everything up to the last '.' plus three more characters, so
            // "com.melsaro.aladdin.nca.NCATextField" gives "TextField". Any subclass name is cut
            // by three characters whatever its prefix.
            typeName = className.substring(className.lastIndexOf('.') + 1 + "NCA".length());
        }
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
       return label;
    }

    private void setTitle(String titleStr) {
       this.title = titleStr;
       // Notify the debugger's tree; it's for debugger needs only
      if(DebuggingSupport.isActive())
        rack.getNCATreeModel().fireNodeChanged(this);
    }

    public String getTitle() {
        // Lazily turns a never-set title into an empty string so callers get no null;
        // getUserFriendlyName reads the field directly and can still see null.
        if(this.title !=null)return this.title;
        title = "";
        return title;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    protected String getTypeName() {
        return typeName;
    }

    public String getPopupHelpString() {
        // Returns null both when no popup help object is attached and when its text is null or
        // only whitespace, so callers need test only one case.
        if (popupHelp == null) return null;
        String phs = popupHelp.getPopupHelpString();
        if (phs == null || phs.trim().length() <= 0)
            return null;
        return phs;
    }

      public String getAccessibilityDesc() {
        return accessibilityDesc;
    }
    // sets interactive-parent
    public void setParent(NCAObject parent) {
        // Without this stop, reparenting to the same parent would remove and re-append the child,
        // moving it to the end of the list and firing remove and insert notifications.
        if(this.parent == parent)
            return;
        // Detaching from the old parent first keeps the object in only one children list.
        if (this.parent != null)
            this.parent.removeChild(this);
        this.parent = parent;
        this.parent.addChild(this);
    }
    // gets interactive-parent
    public NCAObject getParent() {
        return parent;
    }

    public List getChildren(){
        return children;
    }

    private void addChild(NCAObject child_p){
        // Appends at the end, so the debugger notification below reports index size - 1.
        children.add(child_p);
        // Notify the debugger's tree of the added child
        if(DebuggingSupport.isActive())
            rack.getNCATreeModel().fireChildInserted(this, child_p, children.size() - 1);
    }       // } addChild()

    private void removeChild(NCAObject child_p){
        // The index is captured before removal so the debugger model learns the position the child
        // held; a child not in the list is ignored.
        int ind = children.indexOf(child_p);
        if (ind < 0) return;
        children.remove(ind);
        // Notify the debugger's tree of the removed child
        if(DebuggingSupport.isActive())
            rack.getNCATreeModel().fireChildRemoved(this, child_p, ind);
    }       // } removeChild()

    public void setPopupMenu(NCAMenuInfo popupMenu) {
        this.popupMenu = popupMenu;
    }

    public NCAMenuInfo getPopupMenu() {
        return popupMenu;
    }

    /**
     * Override this method to provide specific updating functionality.
     */
    public void onUpdate(Message msg) {
        // Pairs are applied in message order, so a later value for the same property overwrites an
        // earlier one.
        for (int i = 0; i < msg.size(); i++)
            onUpdate(msg.getPropertyAt(i), msg.getValueAt(i));
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
            // A null or empty label is stored as null so getUserFriendlyName falls through to the
            // prompt; otherwise the mnemonic marker is stripped.
            case 116:  // label
                String label = (String)value;
                if(StringUtils.isNonEmpty(label))
                    this.label = StringUtils.stripMnemonic(label);
                else
                    this.label = null;
                break;
            case 129:  // title
                setTitle((String)value);
                break;
            // The parent ID is resolved through the rack's registry at the moment it arrives.
            case 134:  // parent id
                Integer parentID = (Integer)value;
                this.setParent( rack.getNCAObjects().get(parentID) );
                break;
            // The popup help object becomes a child of this object, leaving whatever parent it had
            // before.
            case 410: // popup help
                Integer popupID = (Integer)value;
                popupHelp = (NCAPopupHelp)rack.getNCAObjects().get(popupID);
                popupHelp.setParent(this);
                break;
            // Empty characters are stripped first, and a value left blank is stored as null.
            case 514:  // accessibility description
                String sValue = (String)value;
                sValue = StringUtils.stripEmptyChars(sValue);
                if(sValue != null && sValue.trim().length() > 0)
                    accessibilityDesc = sValue;
                else
                  accessibilityDesc = null;
                break;
            default:
                break;
        }
    }


    public void onClientUpdate(Message msg) {
        for (int i = 0; i < msg.size(); i++)
            onClientUpdate(msg.getPropertyAt(i), msg.getValueAt(i));
    }

    /**
     * Subclasses handle their own properties and then chain here, so menu and softkey handling
     * applies to every object type.
     */
    protected void onClientUpdate(int property, Object value) {
        switch (property) {
            case 477:  // menu item selected
              Integer menuItemId = (Integer)value;
              rack.getEventsHandler().fireEvent(new MenuItemSelected(this, menuItemId.intValue()));
              break;
            // The point carries the softkey's two codes; createSoftkeyEvent builds the event so a
            // subclass can substitute a more specific one.
            case 176:  // softkey
                Point p = (Point)value;
                rack.getEventsHandler().fireEvent(createSoftkeyEvent(p.x, p.y));
               break;
        }
    }

    protected NCAEvent createSoftkeyEvent(int x, int y) {
        return new SoftKeyPressed(this, x, y);
    }

    /**
     * Override this method to provide specific destroying functionality.
     */
    public void onDestroy() {
        // Detaching updates the parent's children list and the debugger tree, and doesExist
        // reports false from then on.
        if(parent != null)
            parent.removeChild(this);
        exists = false;
    }

    public MessageHandler getHandler() {
        // Asks the runform for the message handler registered under this object's ID.
        return rack.getRunform().getHandler(id);
    }

    public Component getComponent() {
        MessageHandler handler = getHandler();
        // Only UICommon handlers carry an AWT component; any other handler, or none, yields null.
        if(handler instanceof UICommon) {
            UICommon uic = (UICommon)handler;
            return uic.getComponent();
        } else
            return null;
    }

    public boolean doesExist() {
        return exists;
    }

    public int hashCode() {
        return id;
    }

    public boolean equals(Object obj) {
        return obj != null &&
               obj instanceof NCAObject &&
               ((NCAObject)obj).id == id;
    }
    protected String getUserFriendlyName() {
        // Takes the first available text in the order label, prompt, popup help, accessibility
        // description, title, and falls back to an empty string.
        if (label != null) return label;
        if (prompt != null) return prompt;
        String phs = getPopupHelpString();
        if (phs != null) return phs;
        if(accessibilityDesc != null)return accessibilityDesc;
        if(this.title != null) return this.title;
        return "";
    }


    public String toString() {
        String name = getUserFriendlyName();

        // A text field with ID 42 labelled Customer gives "Field#42(Customer) <...>"; the angle
        // brackets are empty when there is no component.
        return getTypeName() +
               '#' + Integer.toString(id) +
               '(' + name + ')' + ' ' +
               '<' + (getComponent() != null ? getComponent().toString() : "") + '>';
    }

}
