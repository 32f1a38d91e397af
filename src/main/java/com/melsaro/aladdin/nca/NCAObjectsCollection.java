/*
 * Registry of every runtime object keyed by ID, created with a runform root under ID 1 that adopts
 * any object added without a parent.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.InvalidNCAIDException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps all NCA objects.
 */
public class NCAObjectsCollection extends RackObject {
    /**
     * A HashMap, so the iteration order of objects() is unspecified and a second add with the same
     * ID replaces the first.
     */
    private Map/*<Integer, NCAObject>*/ objectsMap = new HashMap();
    private NCARunform root;

    public NCAObjectsCollection(Rack rack) {
        super(rack);
        this.root = new NCARunform(rack);
        objectsMap.put(new Integer(1), root);
    }

    public NCARunform getTreeRoot() {
        return root;
    }

    public void add(NCAObject object) {
       int objectID = object.getId();
       Integer objectIDKey = new Integer(objectID);
       objectsMap.put(objectIDKey, object);
       // Orphans are attached to the root so every registered object appears in the tree.
       if(object.getParent() == null)object.setParent(root);
    }

    public void remove(int id) {
       Object removedObj = objectsMap.remove(new Integer(id));
       // Removing the runform clears the root reference, after which getTreeRoot returns null.
       if(removedObj instanceof NCARunform )root = null;
    }

    public NCAObject get(Integer objectID) throws InvalidNCAIDException {
        NCAObject object;

        object = (NCAObject)objectsMap.get(objectID);
        // Unknown IDs raise InvalidNCAIDException instead of returning null, so callers can use
        // the result directly.
        if (object != null)
            return object;
        else
            throw new InvalidNCAIDException(
                "ID " + objectID +
                " not found in objects map");
    }

    public NCAObject get(int objectID) {
        return get(new Integer(objectID));
    }

    public Iterator objects() {
        return objectsMap.values().iterator();
    }
}
