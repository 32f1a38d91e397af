/*
 * Represents one segment field of a flex window, addressed by row and column inside the window
 * that the anchor's FlexWindowMessenger handler provides. Row and column are saved in the runtime
 * ID, so newInstance(rack, rtid) can rebuild the object against the same anchor. Recording maps
 * LOV requests to OpenDialog, entered values to Enter, and focus moves to a delayed SetFocus.
 * Every replay action calls gotoField first, and the segment component is looked up anew on each
 * call rather than cached.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.FlexFocusChanged;
import com.melsaro.aladdin.ncaevent.FlexLOVRequested;
import com.melsaro.aladdin.ncaevent.FlexValueEntered;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.recording.Recorder;
import com.melsaro.aladdin.support.TextFieldSupport;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;

import java.awt.Component;

import oracle.apps.fnd.flex.FlexTextField;
import oracle.apps.fnd.formsClient.FlexWindowMessenger;
import oracle.ewt.lwAWT.lwText.LWTextField;

public class FlexField extends TestObject implements Field {

    public static final String MIC_CLASS = "OracleTextField";

    private static final String ROW_PROP_NAME = "Row";
    private static final String COLUMN_PROP_NAME = "Column";

    /**
     * Segment coordinates in the flex window; they stay 0 when only the anchor constructor is
     * used.
     */
    private int row;
    private int column;


    public FlexField(NCAObject anchor) {
        super(anchor);
        classDescription = "flex field";
    }

    /**
     * Row and column go both into the fields and into the runtime ID, where newInstance(rack,
     * rtid) reads them back as ints.
     */
    public FlexField(NCAObject anchor, int row, int column) {
        this(anchor);
        this.row = row;
        this.column = column;
        rtid.putProperty(ROW_PROP_NAME, row );
        rtid.putProperty(COLUMN_PROP_NAME, column );
    }


    /**
     * This field is created using its constructors only. So, return null.
     */
    public TestObject newInstance(NCAObject anchor) {
        return null;
    }

    public TestObject newInstance(Rack rack, RuntimeID rtid) {
        int row = rtid.getIntProperty(ROW_PROP_NAME);
        int column = rtid.getIntProperty(COLUMN_PROP_NAME);

        FlexField field = new FlexField(rtid.getNcaObject(rack), row, column);
        return field;
    }

    /**
     * The parent is the test object that the factory holds for the shared anchor.
     */
    public TestObject getParent () {
        return rack.getTestObjectsFactory().getTestObject(anchor);
    }


    public void processEvent(NCAEvent ncaEvent) {
        Operation operation = null;
        if (ncaEvent instanceof FlexLOVRequested) {
            operation = new Operation(this, OPEN_DIALOG);
        }
        else if (ncaEvent instanceof FlexValueEntered) {
            operation =
                new Operation(this, ENTER, ((FlexValueEntered)ncaEvent).getValue());
        }
        else if (ncaEvent instanceof FlexFocusChanged) {
            // Focus changes are queued for delayed recording with an early return, which skips the
            // recordOperation path below.
            rack.getRecorder().queueDelayedRecording(new Operation(this, SET_FOCUS),
                                                     Recorder.flushOnlyDelayedRecordingHelper);
            ncaEvent.consume();
            return;
        }
        // Events that are neither an LOV request nor a value entry leave operation null and are
        // passed to TestObject.
        if (operation != null) {
            rack.getRecorder().recordOperation(operation);
            ncaEvent.consume();
        }
        else {
            super.processEvent(ncaEvent);
        }
    }

    protected TestObjectRectangle createRectangle() {
        FlexTextField flexTextField = getWindow()._mic_public_segmentFieldAt(row, column)._mic_public_getField();
        return new TestObjectRectangle(flexTextField);
    }

    public Component getGuiComponent() {
        return getWindow()._mic_public_segmentFieldAt(row, column)._mic_public_getField();
    }


    /**
     * Enters the text and then validates it.
     */
    public void replayEnter(String text) throws ReplayException.ObjectDisabledException {
    	replayEnter(text, true);
    }


    public void replayEnter(final String text, final boolean withValidation) throws ReplayException.ObjectDisabledException {
    	getWindow().gotoField(row, column);
        TextFieldSupport tfs =
            new TextFieldSupport((LWTextField)getGuiComponent());
        // Validation, when requested, runs inside the callback given to enterInOneShot rather than
        // after the call returns.
        tfs.enterInOneShot(text, new Runnable() {
			public void run() {
				if ( withValidation ) {
			    	   replayValidate();
				}
			}
        });
    }

    /**
     * Validation is done by navigating the flex window forward from the current segment.
     */
    public void replayValidate() {
        oracle.apps.fnd.flex.FlexWindow window = getWindow();
        window._mic_public_navigateForward();
    }


    public void replaySetFocus() {
        getWindow().gotoField(row, column);
    }

    /**
     * Moves to the segment first, so the list of values is opened for that row and column.
     */
    public void replayOpenDialog() {
        getWindow().gotoField(row, column);
        getWindow().getLogic().listValues(row, column);
    }

    public String getPropertyDescription() {
        return null;
    }

    public String getPropertyDeveloperName() {
        return null;
    }

    /**
     * The prompt depends only on the row, so segments in the same row share it; it also serves as
     * the logical name.
     */
    public String getPropertyPrompt() {
        oracle.apps.fnd.flex.FlexWindow window = getWindow();
        return window.getSegmentPromptText(row);
    }


    /**
     * The value and its description come from the flex window by row and column, not from the text
     * component.
     */
    public Object getPropertyValue() {
        oracle.apps.fnd.flex.FlexWindow window = getWindow();
        return window.getFieldValue(row, column);
    }

    public Object getPropertyValueDesc() {
        oracle.apps.fnd.flex.FlexWindow window = getWindow();
        return window.getFieldDescr(row, column);
    }

    public Integer getPropertyRow() {
        return new Integer(row);
    }

    public Integer getPropertyColumn() {
        return new Integer(column);
    }

    /**
     * Reads the segment's component as an LWTextField, the same cast that replayEnter relies on.
     */
    public boolean getPropertyEditable(){
        return (((LWTextField)getGuiComponent()).isEditable());
    }
    public String getLogicalName() {
        return getPropertyPrompt();
    }
    private oracle.apps.fnd.flex.FlexWindow getWindow() {
        FlexWindowMessenger flexWindowMsgr =
            (FlexWindowMessenger)anchor.getHandler();
        return flexWindowMsgr.getFlexWindow();
    }
}
