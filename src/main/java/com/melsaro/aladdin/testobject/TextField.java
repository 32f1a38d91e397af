/*
 * Turns events on a text field into recorded operations and replays them. processEvent maps
 * list-of-values requests, entered values, focus changes and certain menu paths onto the recorder,
 * using delayed recordings so a focus gain can be held and flushed later. buildUILogicalName
 * renames an unnamed field that sits to the right of another text field into a From/To pair.
 * Replay of OpenDialog waits briefly for the form's list-of-values button and falls back to a
 * softkey.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATextField;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.ncaevent.FocusChanged;
import com.melsaro.aladdin.ncaevent.KeyPressed;
import com.melsaro.aladdin.ncaevent.LOVRequested;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.ValueEntered;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.recording.Recorder;
import com.melsaro.aladdin.support.FieldSupport;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.support.TextAreaSupport;
import com.melsaro.aladdin.support.TextFieldSupport;
import com.melsaro.aladdin.utils.SoftkeyUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.lwAWT.lwText.LWTextComponent;
import oracle.forms.properties.FormAction;
import oracle.forms.ui.ExtendedFrame;
import oracle.forms.ui.VTextArea;
import oracle.forms.ui.VTextField;

public class TextField extends FormField
{
    public static final String MIC_CLASS = "OracleTextField";

     

    TextField(NCAObject anchor)
    {
        super(anchor);
        classDescription = "text box";
    }
    
    /**
     * Events handled in this chain stop here; only event types it does not name reach FormField.
     */
    public void processEvent(NCAEvent event)
    {
        if (event instanceof LOVRequested)
        {
            rack.getRecorder().queueOperation(new Operation(this, "OpenDialog"));
            event.consume();
            return;
        }
        else if (event instanceof ValueEntered)
        {
        	ValueEntered valueEntered = (ValueEntered)event;
            rack.getRecorder().queueOperation(new Operation(this, "Enter", valueEntered.getValue()));
            event.consume();
            return;
            
        }
        else if (event instanceof KeyPressed) {
        	// Only key code 97 with no modifiers is acted on; other key presses are neither
        	// consumed nor passed to the superclass.
        	KeyPressed keyPressed = (KeyPressed)event;
        	if ((keyPressed.getKeyCode() == 97) && (keyPressed.getModifiers() == 0))
        	{
        		rack.getRecorder().delayLastRecording();
        		event.consume();
        	}
        }
        else if (event instanceof FocusChanged)
        {
            FocusChanged focusChanged = (FocusChanged)event;
            
            // Losing focus flushes any pending delayed recording as Enter; gaining focus queues a
            // delayed SetFocus and leaves the event unconsumed.
            if (focusChanged.lostFocus()) 
            {   
                rack.getRecorder().flushDelayedRecording("Enter");
                event.consume();
                return;
            }
            else 
            {
                rack.getRecorder().queueDelayedRecording(
                        new Operation(this, "SetFocus"),
                        Recorder.flushOnlyDelayedRecordingHelper
                );
            }
            
        }
        else if (event instanceof MenuPathSelected)
        {
        	MenuPathSelected menuPathSelected = (MenuPathSelected)event;
        	// Matching menu actions record SetFocus at once with recordOperation instead of
        	// queuing it; every MenuPathSelected is consumed, matched or not.
        	if (shouldRecordFocusForPath(menuPathSelected.getPath())) 
        	{
        		rack.getRecorder().recordOperation(new Operation(this, "SetFocus"));
        	}
        	event.consume();
        }
        else 
        {        
            super.processEvent(event);
        }
    }
    
    private boolean shouldRecordFocusForPath(String path) 
    {
    	// Prefix match, so a longer path such as "Edit->Clear->Field Value" also counts.
    	return path.startsWith("Edit->Clear->Field") || path.startsWith("Edit->Edit Field");
    }
    
    
    protected void buildUILogicalName() 
    {
        String uiLogicalName = getUILogicalName();
        // Runs only for a showing field whose name is exactly "-"; any other name, null included,
        // leaves it unchanged.
        if ( (uiLogicalName == null) || (!uiLogicalName.equals("-")) || (!getGuiComponent().isShowing()) ) 
        { 
            return;        	
        }
        
        // The sibling search below reads parent.children, so the parent's children must already be
        // built.
        if (parent == null || !parent.childrenBuilt) {
            return;
        }
         
        TextField labelEdit = null;
        Point myCompLocation = RunTimePropertyAccessor.getLocationOnScreen(getGuiComponent());       

        //look for other text fields of interest
        myCompLocation.translate(1,1); //offset by one pixel in each direction
        for (int i = 0; i < parent.children.size(); i++) 
        {
            TestObject siblingTO = (TestObject)parent.children.get(i);
            if ( !(siblingTO instanceof TextField) )
            {
                continue;
            }
            TextField otherTF = (TextField)parent.children.get(i);
            // skip this field itself
            if (otherTF == this) continue;
            Component comp = otherTF.getGuiComponent();
            if (!comp.isShowing()) continue;
            
            Rectangle compBound = comp.getBounds();
            Point compLocation = RunTimePropertyAccessor.getLocationOnScreen(comp);
            // Moves the bounds to screen coordinates so they compare with myCompLocation, which is
            // also on screen.
            compBound.setLocation(compLocation);

            // the other field must span this field's row
            if (compBound.contains(compBound.x + 1, myCompLocation.y))
            {
                // and lie to the left of this field; keep the closest one
                if ( (compBound.x < myCompLocation.x) )	
                {
                    // Among fields to the left the greatest screen x wins, e.g. siblings at x=40
                    // and x=120 beside a field at x=250 pick the one at 120.
                    if (labelEdit == null)
                        labelEdit = otherTF;
                    else if (compLocation.x > RunTimePropertyAccessor.getLocationOnScreen(labelEdit.getGuiComponent()).x ) 
                    {                            
                        labelEdit = otherTF;   
                    } 
                }
            }
        }
        
        // This field is renamed first because its new name reads labelEdit's still-unchanged name:
        // a sibling named "Dates" gives "Dates To" here and "Dates From" for the sibling.
        if (labelEdit != null) {
            setUILogicalName(labelEdit.getUILogicalName() + " To");
            labelEdit.setUILogicalName(labelEdit.getUILogicalName() + " From");
        }
    }
    
    protected FieldSupport createSupportObject() 
    {
    	FieldSupport fieldSupport = null;
    	// The choice follows the anchor's component type; anything that is not a VTextArea must be
    	// a VTextField or the cast fails.
    	if (anchor.getComponent() instanceof VTextArea) 
    	{
    		fieldSupport = TextAreaSupport.createTextAreaSupport(getGuiComponent());
        } 
    	else 
    	{
        	fieldSupport = new TextFieldSupport((VTextField)anchor.getComponent());
		} 
        return fieldSupport;
    }
    
    public Object getPropertyValue() 
    {
        // A new support object is built on every read.
        FieldSupport fieldSupport = createSupportObject();
        return fieldSupport.getValue();
    }    
    
    public boolean getPropertyEditable() 
    {
    	Component guiComponent = getGuiComponent();
        if (!guiComponent.isEnabled())
        	return false;
        LWTextComponent textComp = null;
        // For a text area the editable flag lives on its content component, not on the VTextArea
        // wrapper.
        if (guiComponent instanceof VTextArea)
        	textComp = (LWTextComponent)((VTextArea)guiComponent).getContent();        	
        else textComp = (LWTextComponent)guiComponent;
        
        return textComp.isEditable();
    }
    
    public void replayOpenDialog() throws ReplayException
    {
        if (anchor instanceof NCATextField) {
            requestFocus();
            NCAFormWindow parentForm = NCAUtils.getParentForm(anchor);
            if (parentForm == null) 
            {
                throw new ReplayException("No parent form found for " + this);
            }            
            
            ExtendedFrame frame = (ExtendedFrame)parentForm.getComponent();
            
            int i=0;
            // Polls at most ten times with 100 ms sleeps, about one second, until the LOV button's
            // parent exists, is visible and is itself attached.
            while ((i<10) // timeout to not wait for ever
            		&& 
            		(  
            		   frame.getLovButtonParent() == null ||  // still uninitialized 
            		   !frame.getLovButtonParent().isVisible() || // not yet visible 
            		   frame.getLovButtonParent().getParent() == null  // still attaching
            		)
            		)
            {
            	try {Thread.sleep(100);} catch(InterruptedException e) {} // ignored
            	i++;            	
            }
            
            // i is 10 only when all ten waits ran, in which case the list-of-values softkey
            // replaces the button click.
            if (i == 10)
            {
            	// give up and try the softkey
            	Logging.debug("LOV button is not visible. reached timeout. Using softkey");
            	replayInvokeSoftkey(SoftkeyUtils.getSoftkeyActionString(FormAction.FA_LIST_OF_VALUES));
            }
            else
            {            
            	PushButtonSupport buttonSupport = new PushButtonSupport(frame.getLovButton());
            	buttonSupport.click();
            }
        } else {
            // Anchors other than NCATextField, such as text areas, cannot open a list of values.
            throw new ReplayException.IllegalOperationException("No LOV in text areas");
        }
    }
}
