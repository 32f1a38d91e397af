/*
 * Records a poplist selection as a queued Select operation that carries the chosen item's name.
 * Also exposes the list's value, selected item and selected index, and passes other events to
 * FormField.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAPopList;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.PopListItemSelected;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.ComboSupport;

import oracle.ewt.lwAWT.LWChoice;

public class ComboBoxField extends FormField {

    public static final String MIC_CLASS = "OracleList";

    ComboBoxField(NCAObject anchor) {
        super(anchor);
        classDescription = "popup list box";
    }

    public void processEvent(NCAEvent ncaEvent) {
        if (ncaEvent instanceof PopListItemSelected) {
            PopListItemSelected popListItemSelectedEvent = (PopListItemSelected)ncaEvent;

            NCAPopList ncaPopList = (NCAPopList)popListItemSelectedEvent.getNCASource();

            // Records the item's name rather than its position.
            String itemValue =
                ncaPopList.getItemName(popListItemSelectedEvent.getSelectedItem());

            rack.getRecorder().queueOperation(new Operation(this, Field.SELECT, itemValue));
            ncaEvent.consume();
        }
        else {
            super.processEvent(ncaEvent);
        }
    }

    public Object getPropertyValue() {
        return new ComboSupport((LWChoice)anchor.getComponent()).getValue();
    }

    public String getPropertySelectedItem() {
        NCAPopList list = (NCAPopList)anchor;
        return list.getSelectedItem();
    }

    /**
     * One-based: the list's zero-based index 0 is reported as 1, and an index of -1 is reported as
     * 0.
     */
    public int getPropertySelectedIndex() {
        NCAPopList list = (NCAPopList)anchor;
        return list.getSelectedIndex() + 1;
    }

    /**
     * Focus is set through ComboSupport on the anchor's LWChoice component.
     */
    protected void requestFocus() {
        new ComboSupport((LWChoice)anchor.getComponent()).setFocus();
    }

}
