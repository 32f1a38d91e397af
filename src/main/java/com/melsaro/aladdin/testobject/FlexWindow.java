package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.ncaevent.DialogCreated;
import com.melsaro.aladdin.ncaevent.FlexApproved;
import com.melsaro.aladdin.ncaevent.FlexCanceled;
import com.melsaro.aladdin.ncaevent.FlexCleared;
import com.melsaro.aladdin.ncaevent.FlexCombinationsPressed;
import com.melsaro.aladdin.ncaevent.FlexFieldEvent;
import com.melsaro.aladdin.ncaevent.FlexHelpPressed;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.recording.Operation;

/**
 * Provides a wrapper to oracle.apps.fnd.flex.FlexWindow.
 */
public class FlexWindow extends Dialog {

	/**
	 * Class name that associates this TestObject with an NCAObject.
	 */
	public static final String MIC_CLASS = "OracleFlexWindow";

	/**
	 * Operation name used in recording and replay.
	 */
	private static final String APPROVE = "Approve";

	/**
	 * Operation name used in recording and replay.
	 */
	private static final String CANCEL = "Cancel";

	/**
	 * Operation name used in recording and replay.
	 */
	private static final String CLEAR = "Clear";

	/**
	 * Operation name used in recording and replay.
	 */
	private static final String HELP = "Help";

	/**
	 * Operation name used in recording and replay.
	 */
	private static final String SHOW_COMBINATIONS = "ShowCombinations";

    /**
     * Field grid indexed [row][column], one FlexField per cell. It stays null until buildChildren
     * runs.
     */
    private FlexField[][] fields		;


	/**
	 * Instantiates a <CODE>FlexWindow</CODE> corresponding to the specified NCA object.
	 *
	 * @param object The NCA object corresponding to
	 *               oracle.apps.fnd.flex.FlexWindow
	 */
	FlexWindow(NCAObject object) {
		super(object);
		classDescription = "flex window";
	}


	/**
	 * Provides a list of the object's children (fields).
	 */
	protected void buildChildren() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		int               rcount   = window.getRowCount();
		int               ccount   = window.getColumnCount();
		// The row count fixes the outer length and every row gets the same column count. With zero
		// rows or columns the grid is empty and no field children are added.
		fields					   = new FlexField[rcount][];

		for (int r = 0; r < rcount; r++) {
			fields[r] = new FlexField[ccount];

			for (int c = 0; c < ccount; c++)
				addChild(fields[r][c] = new FlexField(anchor, r, c));
		}

		// Field children are added before the inherited children are built.
		super.buildChildren();
	}


	/**
	 * Overwrites <CODE>TestObject</CODE><FONT FACE="Courier New,Courier"><B>.processEvent()</B></FONT>
	 * to correctly process recording.
	 *
	 * @param event The event to be processed
	 * @see TestObject
	 */
	public void processEvent(NCAEvent event) {
		Operation operation = null;

		if (event instanceof FlexFieldEvent) {
			// The result is ignored. The call is relied on so that the field grid exists before it
			// is indexed below.
			getChildren();

			FlexFieldEvent flexEvent = (FlexFieldEvent)event;
			int             r        = flexEvent.getRow();
			int             c        = flexEvent.getColumn();

			// Row and column from the event must lie inside the grid, or this throws
			// ArrayIndexOutOfBoundsException. The event is not consumed here, so it still reaches
			// the base class below.
			fields[r][c].processEvent(event);
		}
		else if (event instanceof DialogCreated) {
			// A new dialog ends the window's own handling: pending "SetFocus" recording is flushed
			// and the event never reaches the base class.
			rack.getRecorder().flushDelayedRecording("SetFocus");
			event.consume();
			return;
		}
		else if (event instanceof FlexApproved)
			operation = new Operation(this, APPROVE);
		else if (event instanceof FlexCanceled)
			operation = new Operation(this, CANCEL);
		else if (event instanceof FlexCleared)
			operation = new Operation(this, CLEAR);
		else if (event instanceof FlexHelpPressed)
			operation = new Operation(this, HELP);
		else if (event instanceof FlexCombinationsPressed)
			operation = new Operation(this, SHOW_COMBINATIONS);

		// Only the five button events are recorded as operations and consumed. Everything else,
		// field events included, goes on to the base class.
		if (operation != null) {
			rack.getRecorder().recordOperation(operation);
			event.consume();
		}
		else
			super.processEvent(event);
	}


	/**
	 * Returns the underlying <CODE>oracle.apps.fnd.flex.FlexWindow</CODE>.
	 *
	 * @return  the underlying <CODE>oracle.apps.fnd.flex.FlexWindow</CODE>
	 */
	private oracle.apps.fnd.flex.FlexWindow getWindow() {
		// This assumes the anchor's component is the flex window. Any other component throws
		// ClassCastException.
		return (oracle.apps.fnd.flex.FlexWindow)anchor.getComponent();
	}


	/**
	 * Approves the flex window by triggering the flex window's <CODE>_mic_public_pressedOk()</CODE>.
	 */
	public void replayApprove() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		window._mic_public_pressedOk();
	}


	/**
	 * Cancels the flex window by triggering the flex window logic's <CODE>pressedCancel()</CODE>.
	 */
	public void replayCancel() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		window.getLogic().pressedCancel();
	}


	/**
	 * Clears the flex window by triggering the flex window logic's <CODE>pressedClear()</CODE>.
	 */
	public void replayClear() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		window.getLogic().pressedClear();
	}


	/**
	 * Provides help for the flex window by triggering the flex window logic's <CODE>pressedHelp()</CODE>.
	 */
	public void replayHelp() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		window.getLogic().pressedHelp();
	}


	/**
	 * Shows the flex window's combinations by triggering the flex window logic's <CODE>pressedFind()</CODE>.
	 */
	public void replayShowCombinations() {
		oracle.apps.fnd.flex.FlexWindow window = getWindow();
		// ShowCombinations is replayed through the logic's find action.
		window.getLogic().pressedFind();
	}

}
