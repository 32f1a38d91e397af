/*
 * Combines several radio buttons into one test object. The constructor builds a logical name from
 * the anchor's enclosing regions, and add collects the buttons while tracking the top-left visible
 * one. createRectangle reports the union of all button bounds. A selection on any member button is
 * recorded as Select with that button's name. Replay finds a button by name, or else by its
 * 1-based number. Index properties are 1-based, with 0 meaning none selected.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCARadioButton;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.nca.TitledRegion;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.RadioButtonSelected;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.RadioButtonSupport;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.forms.ui.VRadioButton;

public class RadioGroup extends FormField
{
    public static final String MIC_CLASS = "OracleRadioGroup";

    /**
     * Buttons in the order they were added; every 1-based index refers to this order.
     */
    private List buttons = new ArrayList();
    private TitledRegion enclosingRegions[];
    /**
     * Stays null when the anchor is null or has no enclosing regions, and getLogicalName then
     * falls back to the superclass.
     */
    private String logicalName;
    /**
     * Recomputed by createRectangle and read later by the rectangle it returns.
     */
    private java.awt.Rectangle bounds;
    /**
     * Starts as the anchor and may be replaced as buttons are added.
     */
    private NCAObject topleft;

    public RadioGroup(NCAObject anchor)
    {
        super(anchor);
        if(anchor!=null)
        {
            enclosingRegions = NCAUtils.getEnclosingRegions(anchor);
            constructLogicalName();
        }
        topleft=anchor;
        classDescription = "radio button";
    }

    /**
     * Sets the parent of the new instance right after it is created.
     */
    public TestObject newInstance(Rack rack, RuntimeID id)
    {
        TestObject ro = super.newInstance(rack, id);
        ro.findParent();
        return ro;
    }

    /**
     * Joins region titles in reverse array order with "|". For example, regions [X, Y] give "Y|X".
     */
    private void constructLogicalName()
    {
        if(enclosingRegions.length != 0)
        {
            StringBuffer sb = new StringBuffer();

            for(int i = enclosingRegions.length - 1; i >= 0; i--)
            {
                sb.append(enclosingRegions[i].getTitle());
                if(i > 0)
                    sb.append("|");
            }

            logicalName = sb.toString();
        }
    }

    /**
     * Needs at least one button, since it starts from buttons.get(0). Bounds are component bounds,
     * merged with union.
     */
    protected TestObjectRectangle createRectangle()
    {
        bounds = ((NCAObject)buttons.get(0)).getComponent().getBounds();

        for(int i = 1; i < buttons.size(); i++)
        {
            NCAObject nca = (NCAObject)buttons.get(i);
            Component c = nca.getComponent();
            bounds = bounds.union(c.getBounds());
        }

        return new TestObjectRectangle(topleft.getComponent())
        {
            // Reads the field at call time, so a later createRectangle changes what this returns.
            public Rectangle getBounds()
            {
                return RadioGroup.this.bounds;
            }
        }        ;
    }

    /**
     * The new button becomes the top-left one only if isBetterTopLeft accepts it.
     */
    public void add(NCARadioButton button)
    {
        buttons.add(button);
        if(isBetterTopLeft(button)) topleft=button;
    }

    /**
     * Requires the same parent, both components showing, and both x and y no greater than the
     * current top-left. For example, current (10,20) and candidate (5,30) give false.
     */
    private boolean isBetterTopLeft(NCARadioButton button) {
        Point location;

        Component c = button.getComponent();
        location = RunTimePropertyAccessor.getLocationOnScreen(c);
        Component topLeftComp = topleft.getComponent();
        Point topLeftLocation = RunTimePropertyAccessor.getLocationOnScreen(topLeftComp);
        if (button.getParent() == topleft.getParent()
            &&
            c.isShowing() && topLeftComp.isShowing()
            && location.x <= topLeftLocation.x && location.y <= topLeftLocation.y
            )
        {
            return true;
        }
        return false;
    }

    /**
     * Only events from member buttons belong to this group.
     */
    protected boolean isHandling(NCAEvent e)
    {
        return buttons.contains(e.getNCASource());
    }

    public void processEvent(NCAEvent e)
    {
        if(e instanceof RadioButtonSelected)
        {
            String tag = ((NCARadioButton)e.getNCASource()).getUserFriendlyName();
            // Queued, not recorded directly, and named by the chosen button.
            rack.getRecorder().queueOperation(new Operation(this, "Select", tag));
            e.consume();
        }
        else
            super.processEvent(e);
    }

    public String getLogicalName()
    {
        if(logicalName != null) return logicalName;
        return super.getLogicalName();
    }

    public String getPropertyDeveloperName()
    {
        // Uses the common prefix of the member buttons' titles as the developer name.
        return NCAUtils.getTitlesCommonPrefix(buttons.iterator());
    }

    public String getPropertyDescription()
    {
        return null;
    }

    public String getPropertyPrompt()
    {
        return null;
    }

   /**
    * Returns null when no button is checked, and otherwise the name at the 1-based index.
    */
   public String getPropertySelectedItem() {
       int index = getPropertySelectedIndex();
       if (index == 0)
           return null;
       NCARadioButton button = (NCARadioButton)buttons.get(index-1);

       return button.getUserFriendlyName();
    }


   /**
    * Returns the 1-based position of the first checked button; for example, if only the third is
    * checked it returns 3. Returns 0 if none is checked.
    */
   public int getPropertySelectedIndex() {
       for (int i = 1; i <= buttons.size(); i++) {
           NCARadioButton button = (NCARadioButton)buttons.get(i-1);
           boolean s = ((VRadioButton)button.getComponent()).getCheckBox().getState();
           if (s == true) {
               return i;
           }
       }
           return 0;
    }


    /**
     * An exact name match wins. Otherwise the text is read as a 1-based number, so "2" gives the
     * second button. Text that is not a number gives null.
     */
    private NCARadioButton getButton(String name) {
        for (int i=0; i != buttons.size(); ++i) {
            NCARadioButton button = (NCARadioButton)buttons.get(i);
            if (button != null && button.getUserFriendlyName().equals(name))
                return button;
        }
        try {
            return getButton(Integer.parseInt(name) - 1);
        }
        catch (NumberFormatException e) { return null; }
    }

    /**
     * Takes a 0-based index and returns null outside the list.
     */
    private NCARadioButton getButton(int i) {
            if (0 <= i && i < buttons.size()) {
                return (NCARadioButton)buttons.get(i);
            }
            return null;
    }

    public void replaySelect(String str)    throws ReplayException {
        NCARadioButton button =  getButton(str);

        if (button == null)
            throw new ReplayException.ItemNotFoundException("Button "+str+" was not found");
        else
            (new RadioButtonSupport((VRadioButton)button.getComponent())).select();
    }

    public void replaySelect(int index)     throws ReplayException {
        // Converts the 1-based index to 0-based for getButton.
        index --;
        NCARadioButton button =  getButton(index);

        if (button == null)
            throw new ReplayException.ItemNotFoundException("Button at index "+index+" was not found");
        else
            (new RadioButtonSupport((VRadioButton)button.getComponent())).select();
    }


    /**
     * Focuses the selected button, or the anchor when none is selected.
     */
    public void replaySetFocus() {
    	NCARadioButton button = (NCARadioButton)anchor;
    	int index = getPropertySelectedIndex();
        if (index != 0)
        	button =  (NCARadioButton)buttons.get(index-1);
		(new RadioButtonSupport((VRadioButton)button.getComponent())).setFocus();
    }

    public boolean replayIsSelected(String str) throws ReplayException {
    	NCARadioButton button =  getButton(str);

        if (button == null)
            throw new ReplayException.ItemNotFoundException("Button "+str+" was not found");
    	else
    		return (new RadioButtonSupport((VRadioButton)button.getComponent())).isSelected();
    }

    public boolean replayIsSelected(int index) throws ReplayException {
        index --;
        NCARadioButton button =  getButton(index);

        if (button == null)
            throw new ReplayException.ItemNotFoundException("Button at index "+index+" was not found");
        else
            return (new RadioButtonSupport((VRadioButton)button.getComponent())).isSelected();
    }
}
