package com.melsaro.aladdin.testobject;

/** Implemented by TestObjects that can be activated (especially windows).  */
public interface Activateable {
    /** Makes the TestObject active. */
    public abstract void setActive();
}
