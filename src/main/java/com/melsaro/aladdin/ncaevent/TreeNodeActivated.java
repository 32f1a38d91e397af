/*
 * Event marking a node of a tree source as activated, identified by the given int node ID.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCATree;

public class TreeNodeActivated extends NCAEvent {

    private int nodeID;


    public TreeNodeActivated( NCATree source, int nodeID ) {
        super( source );
        this.nodeID = nodeID;
    }

    public int getNodeID() {
        return nodeID;
    }

}
