package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.ncaevent.TreeNodeActivated;
import com.melsaro.aladdin.ncaevent.TreeNodeCollapsed;
import com.melsaro.aladdin.ncaevent.TreeNodeExpanded;
import com.melsaro.aladdin.ncaevent.TreeNodeSelected;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.forms.engine.Message;

/**
 * Client-side model of a tree's nodes, keyed by node id and built from update messages, so a
 * node's path can be given as labels.
 */
public class NCATree extends NCAFormElement
{
    private Map nodesInfo = new HashMap();
    private TreeNodeInfo root = new TreeNodeInfo();
    
    private int selectedNodeId = 1;
    
    public NCATree(Rack rack, int classID, int id)
    {
        super(rack, classID, id);
        // The root is registered under id 0, so a node whose parent id is 0 gets the root as
        // parent, and path building stops there.
        nodesInfo.put(new Integer(0), root);
    }
    
    /**
     * These four property ids carry a Message describing node changes; every property still
     * reaches super.onUpdate afterwards.
     */
    protected void onUpdate(int propId, Object value)
    {
        switch(propId)
        {
            case 488:
            case 494:
            case 499:
            case 505:
                alterNode((Message)value);
                break;
        }
        
        super.onUpdate(propId, value);
    }

    /**
     * Alters a node
     *
     * @param msg the message that describes the alteration
     */
    private void alterNode(Message msg)
    {
        TreeNodeInfo currNode = null;
        
        // Entries are applied in message order. A 500 entry selects the node that later entries
        // apply to and creates it if the id is new, so the id must come before that node's other
        // properties. Entries before any id are logged and dropped.
        for(int i = 0 ; i < msg.size() ; i++)
        {
            Object value = msg.getValueAt(i);
            int prop = msg.getPropertyAt(i);
            
            switch(prop)
            {
                case 500:
                    currNode = (TreeNodeInfo)nodesInfo.get(value);
                    if(currNode == null)
                    {
                        currNode = new TreeNodeInfo();
                        nodesInfo.put((Integer)value, currNode); 
                    }
                    
                    break;
                    
                default:
                    if(currNode == null)
                        Logging.error("Tree node property set before node id : " + prop + " = " + value);
                    else
                        setNodeProperty(currNode, prop, value);
            }
        }
    }

    /**
     * Only the label (116) and the parent (502) are kept; any other property is ignored.
     */
    private void setNodeProperty(TreeNodeInfo nodeInfo, int prop, Object value)
    {
        switch(prop)
        {
            case 116:
                nodeInfo.setLabel((String)value);
                break;
            case 502:
                // The parent is looked up by id at this moment, so it must already have been
                // created by an earlier id entry; id 0 gives the root.
                nodeInfo.setParent((TreeNodeInfo)nodesInfo.get(value));
                break;
            default:
                break;
        }
    }
    
    /**
     * Handles client-side changes in this tree (selection, expansion, collapse, activation)
     * and fires the matching event
     */
    protected void onClientUpdate(int propId, Object msgBody)
    {
        switch(propId)
        {
            case 488:
                selectedNodeId = ((Integer)msgBody).intValue();
                rack.getEventsHandler().fireEvent(new TreeNodeSelected(this, selectedNodeId));
                break;
            case 489:
                int expandedNodeID = ((Integer)msgBody).intValue();
                rack.getEventsHandler().fireEvent(new TreeNodeExpanded(this, expandedNodeID));
                break;
            case 490:
                int collapsedNodeID = ((Integer)msgBody).intValue();
                rack.getEventsHandler().fireEvent(new TreeNodeCollapsed(this, collapsedNodeID));
                break;
            case 491:
                int activatedNodeID = ((Integer)msgBody).intValue();
                rack.getEventsHandler().fireEvent(new TreeNodeActivated(this, activatedNodeID));
                break;
        }
        
        super.onClientUpdate(propId, msgBody);
    }

    /**
     * @return the path from the root node to the specified node
     *         the string representing the path will consist of a 
     *         list of titles of nodes along the path, separated by "->"
     */
    public String getTreePath(int nodeID)
    {
        TreeNodeInfo node = (TreeNodeInfo)nodesInfo.get(new Integer(nodeID));
        
        if(node == null) 
            return "";
        
        String label = node.getLabel();
        StringBuffer path = new StringBuffer(label == null ? "" : label);
        
        // Walks up the parent chain, prepending each label, until it reaches the root or a node
        // with no parent.
        while((node = node.getParent()) != root && node != null)
        {
            path.insert(0, "->");
            label = node.getLabel();
            path.insert(0, label == null ? "" : label);
        }
        
        return path.toString();
    }
    
    /**
     * @return returns the path from the root node of this tree to the selected node
     *         the string representing the path will consist of a list of titles of nodes
     *         along the path separated by "->"
     */
    public String getSelectedPath()
    {
        if(selectedNodeId == -1)
            return "";
        
        return getTreePath(selectedNodeId);
    }

    /**
     * Node record. Its children list only grows.
     */
    private static class TreeNodeInfo
    {
        private TreeNodeInfo parent;
        private List children = new ArrayList();
        private String label;
        private boolean hidden;
        
        TreeNodeInfo()
        {
        }
        
        public TreeNodeInfo getParent()
        {
            return parent;
        }
        
        /**
         * Each call appends this node to the new parent's children; it is not removed from any
         * earlier parent's list.
         */
        public void setParent(TreeNodeInfo parent)
        {
            this.parent = parent;
            if(parent != null)
                parent.children.add(this);
        }
        
        public String getLabel()
        {
            return label;
        }
        
        public void setLabel(String label)
        {
            this.label = label;
        }
        
        public boolean isHidden()
        {
            return hidden;
        }
        
        public void setHidden(boolean hidden)
        {
            this.hidden = hidden;
        }
    }
}
