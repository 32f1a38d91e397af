/*
 * Records tree interactions as operations named by node path and exposes the tree's title and
 * selection. processEvent treats select, activate, expand and collapse the same way: the source
 * tree turns the node ID into a path, an operation with the matching name is queued, and the event
 * is consumed. Every other event goes to FormObject.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCATree;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.TreeNodeActivated;
import com.melsaro.aladdin.ncaevent.TreeNodeCollapsed;
import com.melsaro.aladdin.ncaevent.TreeNodeExpanded;
import com.melsaro.aladdin.ncaevent.TreeNodeSelected;
import com.melsaro.aladdin.recording.Operation;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class Tree extends FormObject
{
    /**
     * The four names below are the operation names processEvent queues.
     */
    public static final String MIC_CLASS="OracleTree";
    public static final String SELECT="Select"; 
    public static final String ACTIVATE="Activate";
    public static final String EXPAND="Expand";
    public static final String COLLAPSE="Collapse";
    
    Tree(NCAObject anchor)
    {
        super(anchor);
        classDescription = "tree control";
    }
    
    public void processEvent(NCAEvent event)
    {        
        if (event instanceof TreeNodeSelected) 
        {
        
            TreeNodeSelected tnSelected = (TreeNodeSelected)event;            
            // Each branch asks the event's own source tree, not this object's anchor, to turn the
            // node ID into a path.
            NCATree tree = (NCATree)tnSelected.getNCASource();
            String nodePath = tree.getTreePath(tnSelected.getNodeID());
            rack.getRecorder().queueOperation(new Operation(this, SELECT, nodePath));
            event.consume();
            return;            
        }
        else if (event instanceof TreeNodeActivated) 
        {
            TreeNodeActivated tnActivated = (TreeNodeActivated)event;            
            NCATree tree = (NCATree)tnActivated.getNCASource();
            String nodePath = tree.getTreePath(tnActivated.getNodeID());
            rack.getRecorder().queueOperation(new Operation(this, ACTIVATE, nodePath));
            event.consume();
            return;            
        }
        else if (event instanceof TreeNodeExpanded) 
        {
            TreeNodeExpanded tnExpanded = (TreeNodeExpanded)event;            
            NCATree tree = (NCATree)tnExpanded.getNCASource();
            String nodePath = tree.getTreePath(tnExpanded.getNodeID());
            rack.getRecorder().queueOperation(new Operation(this, EXPAND, nodePath));
            event.consume();
            return;            
        }
        else if (event instanceof TreeNodeCollapsed) 
        {
            TreeNodeCollapsed tnCollapsed = (TreeNodeCollapsed)event;            
            NCATree tree = (NCATree)tnCollapsed.getNCASource();
            String nodePath = tree.getTreePath(tnCollapsed.getNodeID());
            rack.getRecorder().queueOperation(new Operation(this, COLLAPSE, nodePath));
            event.consume();
            return;            
        }        
        
        // Reached only by events that none of the four branches returned on.
        super.processEvent(event);        
    }
    
    // When the component is a scroll box, return the tree inside it
    public Component getGuiComponent()
    {
    	Component comp = super.getGuiComponent();
    	if (comp instanceof ScrollBox )
    	{    		
    		// Only the first child is taken, so a scroll box with no children makes
    		// getComponent(0) throw.
    		comp = ((Container)comp).getComponent(0);	
    	}
    	return comp;
    }

    public String getPropertyDeveloperName() 
    {
    	return anchor.getTitle();        
    }      
    
    public String getPropertySelectedItem() 
    {
    	// The cast requires the anchor to be an NCATree.
    	NCATree tree = (NCATree)anchor;
    	return tree.getSelectedPath();
    }      
}
