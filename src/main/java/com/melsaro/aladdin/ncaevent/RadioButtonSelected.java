/*
 * Event with no data beyond its radio button source, passed to NCAEvent.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCARadioButton;

public class RadioButtonSelected extends NCAEvent {
    
    public RadioButtonSelected( NCARadioButton source ) {
        super( source );
    }
}
