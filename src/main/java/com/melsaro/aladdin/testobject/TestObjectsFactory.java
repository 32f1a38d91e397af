/*
 * Creates test objects and keeps one instance per runtime ID in a cache, so repeated lookups of
 * the same GUI element return the same object. Anchor lookups ask the registry's prototypes for
 * the anchor's class and pass the result through replaceByExisting. Runtime-ID lookups check the
 * cache first, then the prototypes for the ID's MIC class; otherwise they build the enclosing
 * high-level object's children and check the cache again. clearCache drops every cached object and
 * the lazily built root.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.InvalidRTIDException;
import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.SoftwareException;
import com.melsaro.aladdin.debug.DebuggingSupport;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormElement;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TestObjectsFactory extends RackObject {
    private final TestObjectsCollection objects = new TestObjectsCollection();
    /**
     * Built lazily by getRoot and reset to null by clearCache.
     */
    private Applications root = null;

    public TestObjectsFactory(Rack rack) {
        super(rack);
    }

    public Applications getRoot() {
        if(root == null)
            root = Applications.createInstanceForRackApplication(rack);
        return root;
    }

    /**
     * Returns null when no prototype yields an object. Otherwise any cached object with the same
     * runtime ID wins over the freshly built one.
     */
    public TestObject getTestObject(NCAObject anchor) {
        TestObject object = createTestObject(anchor);
        if(object == null)
            return null;
        Logging.debug("getTestObject("+anchor+"): "+object);

        return replaceByExisting(object);
    }

    public TestObject getHighLevelObject(NCAObject nca) {
        TestObject highLevelObject;
        // Form elements are represented by the test object of their parent form.
        if(nca instanceof NCAFormElement) {
            highLevelObject = getTestObject(NCAUtils.getParentForm(nca));
        } else {
            highLevelObject = getTestObject(nca);
        }
        return highLevelObject;
    }

    public TestObject getTestObject(RuntimeID rtid) throws InvalidRTIDException {
        if(rtid == null) {
            // A null runtime ID stands for the root of the test-object tree.
            return getRoot();
        }
        TestObject object = objects.find(rtid);
        if(object != null)
            return object;

        String micClass = rtid.getMicClass();
        Iterator i = TestObjectsRegistry.getTestObjectPrototypeFromClassName(micClass);
        if(i != null) {
            while(i.hasNext()) {
                TestObjectPrototype prototype = (TestObjectPrototype)i.next();
                // The first prototype returning non-null wins. If all return null, control falls
                // through to the SoftwareException below.
                object = prototype.newInstance(rack, rtid);
                if(object != null)
                    return replaceByExisting(object);
            }
        } else {
            // With no prototypes for this MIC class, the enclosing high-level object is built and
            // its children requested. The second cache lookup finds an object only if building
            // those children put one in the cache.
            object = getHighLevelObject(rtid.getNcaObject(rack));
            if(object != null)
                object.getChildren();
            object = objects.find(rtid);
            if(object != null)
                return object;

            Logging.error("Couldn't find prototype for "+rtid.getMicClass());
        }
        throw new SoftwareException("Cannot create object from RTID=["+rtid+"]");
    }

    public void clearCache() {
        if(Logging.isDebugEx)
            Logging.debugEx("Objects' cache is cleared.");
        objects.clear();
        root = null;
        if(DebuggingSupport.isActive())
            rack.getTOTreeModel().invalidate();
    }

    /**
     * The first object registered for a runtime ID stays canonical; later objects with an equal ID
     * are dropped in favour of it. The hash-code check is only diagnostic logging and does not
     * affect the result.
     */
    public TestObject replaceByExisting(TestObject testObject) {
        TestObject existingTO = objects.find(testObject.getRuntimeID());
        if(existingTO != null) {
            if(Logging.isDebug)
                Logging.debug("Object "+existingTO+" is already exists in cache.");
            if(Logging.isDebug && existingTO.hashCode() != testObject.hashCode()) {
                Logging.debug("Objects have different hash codes: existingTO.hashCode() = " +
                        existingTO.hashCode() + ", to.hashCode() = " +
                        testObject.hashCode());
                Logging.debug("Object has rtId = " + testObject.getRuntimeID());
            }
            return existingTO;
        }
        objects.add(testObject);
        return testObject;
    }

    private static TestObject createTestObject(NCAObject anchor) {
        if(Logging.isDebug)
            Logging.debug("Creating TO for "+anchor.getClass().getName());

        // A null iterator means the registry has no prototypes for this NCA class, so no object is
        // created.
        Iterator i = TestObjectsRegistry.getTestObjectPrototypeFromNca(anchor.getClass());
        if(i == null)
            return null;

        while(i.hasNext()) {
            TestObjectPrototype prototype = (TestObjectPrototype)i.next();
            if(Logging.isDebug)
                Logging.debug("Invoking newInstance of "+prototype);

            TestObject object = prototype.newInstance(anchor);
            if(object != null) {
                if(Logging.isDebug)
                    Logging.debug("Created TO "+object+"; RTID = "+object.getRuntimeID());
                return object;
            }
        }
        return null;
    }

    private static final class TestObjectsCollection {
        /**
         * Keyed by RuntimeID, so cache hits depend on RuntimeID's equals and hashCode.
         */
        private Map rtidToObject = new HashMap();

        TestObjectsCollection() {
            clear();
        }

        public void add(TestObject object) {
            rtidToObject.put(object.getRuntimeID(), object);
        }

        public TestObject find(RuntimeID rtid) {
            return (TestObject) rtidToObject.get(rtid);
        }

        public void remove(RuntimeID rtid) {
            rtidToObject.remove(rtid);
        }

        public void clear() {
            rtidToObject.clear();
        }
    }
}
