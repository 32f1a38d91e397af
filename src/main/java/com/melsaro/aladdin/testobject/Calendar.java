/*
 * Records and replays a calendar (date picker) form window. newInstance claims a form window when
 * it is already tagged with this class, or when it is untagged and holds a control whose title is
 * in SUPPORTED_TITLES. It then tags the window, so later lookups skip the title search.
 * processEvent turns OK presses and certain mouse clicks into Enter operations carrying the
 * selected date, with a time appended when one is selected, and turns Cancel presses into Cancel
 * operations; it swallows the picker's own menu, poplist and radio events. Replay closes the
 * window with its Cancel button and, for Enter, types the text into whichever text field then
 * holds focus.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.ncaevent.ButtonPressed;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.NCAMouseEvent;
import com.melsaro.aladdin.ncaevent.PopListItemSelected;
import com.melsaro.aladdin.ncaevent.RadioButtonSelected;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.support.TextFieldSupport;
import com.melsaro.aladdin.testobject.util.TitlesUtil;
import com.melsaro.aladdin.utils.UtilsDepot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.forms.handler.ComponentItem;
import oracle.forms.ui.ExtendedCheckbox;
import oracle.forms.ui.VPopList;

public class Calendar extends FormWindow {
    public static final String MIC_CLASS = "OracleCalendar";
    public static final String ENTER = "Enter";
    public static final String CANCEL = "Cancel";

    /**
     * Control titles, any one of which marks a form window as a calendar; they are matched through
     * TitlesUtil.findControl.
     */
    private static final String[] SUPPORTED_TITLES =
                       new String[] { "CALENDAR", "Calendar", "Date List of Values"};
    /**
     * Titles of the OK button; a press on a source with one of these titles records Enter.
     */
    private static final String[] OK_TITLES =
                       new String[] { "CALENDAR_OK_0", "DATE_CONTROL_BLOCK_OK_BUTTON_0"};
    /**
     * Titles of the Cancel button; used both to record Cancel and to find the button that is
     * clicked on replay.
     */
    private static final String[] CANCEL_TITLES =
                       new String[] { "CALENDAR_CANCEL_0", "DATE_CONTROL_BLOCK_CANCEL_BUTTON_0"};

    /**
     * Shared reader for the picker's date and time controls; each call starts from the event
     * source it is given.
     */
    private static EBSCalendarHelper helper = new EBSCalendarHelper();
    Calendar(NCAObject anchor) {
        super(anchor);
        classDescription = "calendar";
    }
    /**
     * Returns null for anchors that are not form windows, or that are tagged with another class,
     * so the factory can try other test object types.
     */
    public TestObject newInstance(NCAObject anchor) {
        Class cls;
        TestObject result = null;
        if (anchor instanceof NCAFormWindow) {
            NCAFormWindow formWindow = (NCAFormWindow)anchor;
            cls = formWindow.getSpecialFormSOClass();

            // A tag that is already set to another class wins over the title search, so one window
            // is never claimed by two types.
            if (cls == Calendar.class ||
                cls == null && isSupported(formWindow) ) {

                formWindow.setSpecialFormSOClass(Calendar.class);
                result = new Calendar(formWindow);
            }
        }
        return result;
    }

    private static boolean isSupported(NCAObject anchor) {
         NCAObject control = TitlesUtil.findControl(anchor ,SUPPORTED_TITLES);
         return control != null;
    }
    /**
     * Claims every event from the window, so processEvent decides for each event type what to
     * record and what to pass up.
     */
    protected boolean isHandling(NCAEvent ncaEvent) {
        return true;
    }
    public void processEvent(NCAEvent ncaEvent) {
        String title = ncaEvent.getNCASource().getTitle();

        Logging.debug("Calendar.processEvent(" + title + "); ncaEvent: " +
                           ncaEvent);

        // Secondary menu path selections inside the calendar are consumed without recording
        // anything.
        if (ncaEvent instanceof MenuPathSelected &&
            ((MenuPathSelected)ncaEvent).isSecondary()) {
            ncaEvent.consume();
            return;
        }

        if (ncaEvent instanceof ButtonPressed) {
            if (TitlesUtil.isTitleExist(title, OK_TITLES)) {

                // Date text, with a space and an "HH:MM:00" time appended when the time controls
                // have selections, e.g. a date followed by " 15:45:00".
                String date = getSelection(ncaEvent.getNCASource());

                if (date == null || date.length() <= 0 ) {

                    // No selection could be read; wait until the calendar closes and record the focused field's value
                    UtilsDepot.getEventQueueUtils().invokeLater(
                               Toolkit.getDefaultToolkit(),
                               new Runnable() {
                                   public void run() {
                                       Component comp = getGuiComponent();
                                       Logging.debug("Calendar.processEvent(); " +
                                                                  "comp: " + comp);
                                       // Without a component there is nothing to poll, so nothing
                                       // is recorded.
                                       if (comp == null) {
                                            return;
                                       }
                                       Logging.debug("Calendar.processEvent(); " +
                                                                  "comp.isShowing(): " + comp.isShowing());
                                       // While the calendar is still on screen, this same Runnable
                                       // is queued again, so the check repeats until the window
                                       // has closed.
                                       if ( comp.isShowing() ) {
                                           UtilsDepot.getEventQueueUtils().invokeLaterInHandler(
                                                      Toolkit.getDefaultToolkit(),
                                                      this
                                           );
                                       } else {
                                           // Once the window is hidden, the value that the
                                           // calendar left in the focused text field is recorded;
                                           // if focus is not on a text field, nothing is recorded.
                                           TextFieldSupport textFS = getTextSupport(rack);
                                           if ( textFS != null ) {
                                               String date = textFS.getValue().toString();
                                               Logging.debug("Calendar.processEvent(); " +
                                                     "date: " + date);
                                               // Calendar.this is required here because this refers
                                               // to the Runnable.
                                               rack.getRecorder().recordOperation(new Operation
                                                   (Calendar.this, ENTER, date));
                                           }
                                       }
                                   }
                               }
                    );
                 }
                 else {
                    // With a readable selection, Enter is recorded at once, without waiting for
                    // the window to close.
                    rack.getRecorder().recordOperation(new Operation(this, ENTER, date));
                 }

            }
            else if (TitlesUtil.isTitleExist(title, CANCEL_TITLES)) {
                rack.getRecorder().recordOperation(new Operation(this, CANCEL));
            }

            // Every button press is consumed, including buttons whose titles match neither list,
            // so none of them reach the superclass.
            ncaEvent.consume();
        }
        else if (ncaEvent instanceof NCAMouseEvent) {
            // Only mouse events with mouse-down mode 32 record Enter, and the date is recorded as
            // read, even when it is null or empty; all other mouse events are consumed silently.
            if (((NCAMouseEvent )ncaEvent).getMouseDownMode() == 32 ) {

                String date = getSelection(ncaEvent.getNCASource());

                rack.getRecorder().recordOperation(new Operation(this, ENTER, date));

            }
            ncaEvent.consume();
        }
        else if (ncaEvent instanceof PopListItemSelected ||
                 ncaEvent instanceof RadioButtonSelected ) {
            // Poplist and radio selections are consumed unrecorded; the hour and minute poplists
            // are read back through the helper when OK is pressed.
            ncaEvent.consume();
        }
        else{
            super.processEvent(ncaEvent);
        }
    }

    /**
     * The time is only looked up when a date was found; a null or empty date is returned
     * unchanged.
     */
    private String getSelection(NCAObject source) {

        String date = helper.getCurrentDate(source);

        if (date != null && date.length() > 0) {

            String time = helper.getCurrentTime(source);

            if (time != null && time.length() > 0) {

                date += " " + time;

            }
        }
        return date;
    }
    /**
     * Returns null when the running form has no focus owner, or when the owner's component is not
     * an LWTextField.
     */
    private static LWTextField getFocusedTextField(Rack rack) {
        LWTextField textField = null;
        ComponentItem item = rack.getRunform().getFocusOwner();
        if (item != null) {
            Object comp = item.getComponent();
            if (comp instanceof LWTextField) {
               textField = (LWTextField)comp;
            }
        }
        return textField;
    }
    private static TextFieldSupport getTextSupport(Rack rack) {
        TextFieldSupport textSupport = null;
        LWTextField tf = getFocusedTextField(rack);
        if (tf != null){
            textSupport = new TextFieldSupport(tf);
        }
        return textSupport;
    }

    /**
     * Closes the window through its Cancel button, not OK, then types the text into the field that
     * then has focus. Throws ItemNotFoundException when the Cancel button or a focused text field
     * cannot be found.
     */
    public void replayEnter(String text) throws ReplayException {
        PushButtonSupport pbs =  new PushButtonSupport(getCancelButton());
        pbs.click();
        TextFieldSupport textSupport = getTextSupport(rack);
        // False when textSupport is null, because instanceof never matches null.
        if (textSupport instanceof TextFieldSupport) {
            textSupport.enter(text);
        } else {
            throw new ReplayException.ItemNotFoundException("Failed to find Calendar EditBox");
        }
    }
    public void replayCancel() throws ReplayException {
        Logging.logStackTrace(new Exception());
        PushButtonSupport pbs =  new PushButtonSupport(getCancelButton());
        pbs.click();
    }

    /**
     * Throws ItemNotFoundException when no control carries a Cancel title, or when its component
     * is not a PushButton.
     */
    private PushButton getCancelButton() throws ReplayException{
        NCAObject cancelControl = TitlesUtil.findControl(anchor, CANCEL_TITLES);
        if (cancelControl != null){
            Component button = cancelControl.getComponent();
            if (button instanceof  PushButton){
                return (PushButton)button;
            }
        }
        throw new ReplayException.ItemNotFoundException("Can't find calendar Cancel button");
    }

    /**
     * Reads the picker's controls by fixed control names relative to the event source: the date
     * from the source's parent, and the time from its grandparent.
     */
    static class EBSCalendarHelper {
        /**
         * Returns the text of the current selection field, or null when the source has no parent
         * or the field is not found; the field's component is cast to LWTextField.
         */
        public String getCurrentDate(NCAObject anchor) {

            NCAObject parent = anchor.getParent();

            if (parent != null) {

                NCAObject control = NCAUtils.findControl(parent, "CALENDAR_CURRENT_SELECTION_0");

                if (control != null) {

                    LWTextField date = (LWTextField)control.getComponent();
                    return date.getText();
                }
            }

            return null;
        }

        /**
         * Builds "HH:MM:00" from the hour and minute poplists and the AM checkbox. Returns null
         * when there is no grandparent, or when either poplist is missing or has no selection.
         */
        public String getCurrentTime(NCAObject anchor)
        {
            NCAObject parent = anchor.getParent();

            if (parent != null) {

                parent = parent.getParent();

                if (parent != null) {

                    String hour = null;
                    String minute = null;
                    // Defaults to AM, so a missing AM/PM control leaves the hour as selected.
                    boolean amOn = true;

                    NCAObject control = NCAUtils.findControl(parent, "CALENDAR_HOUR_0");

                    if (control != null) {
                        hour = ((VPopList)control.getComponent()).getSelectedItem();
                    }

                    if (hour == null) {
                        return null;
                    }

                    control = NCAUtils.findControl(parent, "CALENDAR_MINUTE_0");

                    if (control != null) {
                        minute = ((VPopList)control.getComponent()).getSelectedItem();
                    }

                    if (minute == null) {
                        return null;
                    }

                    control = NCAUtils.findControl(parent, "CALENDAR_AM_PM_AM_0");

                    if (control != null) {
                        Container g = (Container)control.getComponent();
                        if (g.getComponent(0) != null) {
                            // The first child of the AM/PM group is read as a checkbox, and its
                            // state becomes amOn.
                            amOn = ((ExtendedCheckbox)g.getComponent(0)).getState();
                        }
                    }

                    // Takes the digits before the first colon, so the hour item must contain one,
                    // e.g. "9:00" gives 9. When the AM/PM control is present, 12 AM becomes 0 and
                    // 3 PM becomes 15.
                    int intHour = Integer.parseInt(hour.substring(0, hour.indexOf(':')));

                    // 12-hour clock: convert to 24-hour form
                    if (control != null) {
                        intHour %= 12;
                    }
                    if (!amOn) {
                        intHour += 12;
                    }

                    hour = String.valueOf(intHour);

                    hour += ":";

                    // A length of 2 means a one-digit hour plus its colon, so "9:" becomes "09:"
                    // and the result is "09:30:00"; "15:" stays as it is.
                    if (hour.length() == 2) {
                        hour = "0" + hour;
                    }

                    hour += minute + ":00";

                    return hour;

                }
            }

            return null;
        }

    }
}
