/*
 * Event marking a node of a tree source as selected, identified by the given int node ID.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCATree;

public class TreeNodeSelected extends NCAEvent {

    private int nodeID;


    public TreeNodeSelected( NCATree source, int nodeID ) {
        super( source );
        this.nodeID = nodeID;
    }

    public int getNodeID() {
        return nodeID;
    }

}
