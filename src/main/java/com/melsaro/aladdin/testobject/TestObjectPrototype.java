/*
 * Contract for registry prototypes: a MIC class plus two factories, each returning null when the
 * input does not fit.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.nca.NCAObject;

public interface TestObjectPrototype {
    public String getMicclass();
    public TestObject newInstance(NCAObject anchor);
    public TestObject newInstance(Rack rack, RuntimeID rtid);
}
