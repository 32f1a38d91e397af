/*
 * Event from a runform source that carries an integer response code, stored at construction and
 * returned by getResponseCode.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCARunform;

public class TerminalMsgReceived extends NCAEvent {

    private int responseCode;


    public TerminalMsgReceived( NCARunform source, int responseCode ) {
        super( source );
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

}
