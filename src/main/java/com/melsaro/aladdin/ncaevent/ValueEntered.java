/*
 * Event carrying the string entered in a text field source, stored as given, null included, and
 * returned by getValue.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCATextField;

public class ValueEntered extends NCAEvent {

    private String value;


    public ValueEntered( NCATextField source, String value ) {
        super( source );
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
