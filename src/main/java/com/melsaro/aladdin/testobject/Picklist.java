/*
 * Models a picklist form window, which has a source list and a target list of text fields plus
 * buttons that move items between them. newInstance recognises such a window and tags it. During
 * recording, a select-one or deselect-one button press creates a DelayedRecorder that snapshots
 * one list's texts. The next terminal message makes it record one operation for each text that has
 * newly appeared. During replay, an item is clicked in a list by text or by 1-based position, and
 * then the matching button is pressed.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAFormWindow;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.ncaevent.ButtonPressed;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.TerminalMsgReceived;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.support.TextFieldSupport;
import com.melsaro.aladdin.testobject.util.TitlesUtil;
import java.util.Iterator;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwText.LWTextField;

public class Picklist extends FormWindow {
    public static final String MIC_CLASS = "OraclePicklist";

    /**
     * Operation names written to the recording; DelayedRecorder also uses them to choose which
     * list to watch.
     */
    public static final String SELECT   = "Select",
                               DESELECT = "DeSelect";

    /**
     * The two prefixes are the title stems of the source and target list fields. SUPPORTED holds
     * the first field of each list and is used to detect a picklist. The button arrays are matched
     * by TitlesUtil.
     */
    private static final String IN_PREFIX    = "PICKLIST_IN_DISPLAY",
                                OUT_PREFIX   = "PICKLIST_OUT_DISPLAY",
                                SUPPORTED[]  = { IN_PREFIX  + "_0",
                                                 OUT_PREFIX + "_0" },
                               SELECT_ONE[]  = { "PICKLIST_CONTROL_SELECT_ONE_0" },
                               SELECT_ALL[]  = { "PICKLIST_CONTROL_SELECT_ALL_0" },
                               DESELECT_ONE[]= { "PICKLIST_CONTROL_DESELECT_ONE_0" },
                               DESELECT_ALL[]= { "PICKLIST_CONTROL_DESELECT_ALL_0" };

    /**
     * Static, so one pending recording is shared by every Picklist instance; it is set on a button
     * press and cleared after the next terminal message.
     */
    static DelayedRecorder       delayedRecorder;
    /**
     * Separator used to join the selected items; it falls back to "\n" when the property is
     * absent.
     */
    private static String        NEWLINE = System.getProperty("line.separator", "\n");
    Picklist(NCAObject anchor) {
        super(anchor);
        classDescription = "picklist";
    }
    /**
     * Returns a Picklist only for a form window whose special-form class is already Picklist, or
     * which has no such class and contains a SUPPORTED field; otherwise it returns null.
     */
    public TestObject newInstance(NCAObject anchor)
    {   TestObject to = null;
        if (anchor instanceof NCAFormWindow) {
            NCAFormWindow fw = (NCAFormWindow)anchor;
            Class soClass = fw.getSpecialFormSOClass();
            // The Picklist class is loaded once and cached before the comparison, so the first
            // call also fills picklistClass.
            if (soClass == (picklistClass != null ? picklistClass
                                                  : (picklistClass = loadClass("com.melsaro.aladdin.testobject.Picklist")))
                    ||
                soClass == null && isSupported(fw))
            {
                // Tags the window so that later calls recognise it by class alone, without
                // scanning its controls again.
                fw.setSpecialFormSOClass(picklistClass != null ? picklistClass
                                                               : (picklistClass = loadClass("com.melsaro.aladdin.testobject.Picklist")));
                to = new Picklist(fw);
            }

        }
        Logging.debug("Picklist.newInstance(anchor); => "+to);
        return to;
    }
    private static boolean isSupported(NCAObject anchor)
    {   return TitlesUtil.findControl(anchor, SUPPORTED) != null;
    }
    /**
     * Cached by newInstance; static, so the cache is shared by all instances.
     */
    static Class picklistClass;
    /**
     * Claims every event, so each one reaches processEvent, which decides what to record.
     */
    protected boolean isHandling(NCAEvent e)
    {   return true;
    }
    /**
     * Button presses on select-one or deselect-one are deferred until the lists change. The first
     * terminal message after such a press triggers the recording. Any other event goes to
     * FormWindow.
     */
    public void processEvent(NCAEvent e)
    {   String compTitle = e.getNCASource().getTitle();

        if (e instanceof ButtonPressed) {
            // Only the single-item buttons are deferred; select-all and deselect-all presses fall
            // through to the superclass.
            if (TitlesUtil.isTitleExist(compTitle, SELECT_ONE)) {
                delayedRecorder = new DelayedRecorder(SELECT);
                e.consume();
                return;
            }
            else if (TitlesUtil.isTitleExist(compTitle, DESELECT_ONE)) {
                delayedRecorder = new DelayedRecorder(DESELECT);
                e.consume();
                return;
            }
        }
        else if (delayedRecorder != null && e instanceof TerminalMsgReceived) {
            // By the time of the terminal message the lists show the move, so comparing them with
            // the snapshot gives the moved items.
            delayedRecorder.record(this);
            // Cleared so that later terminal messages record nothing until the next button press.
            delayedRecorder = null;
            e.consume();
            return;
        }
        super.processEvent(e);
    }
    /**
     * @param parent - розывдельная "стенка, корпус" сложных объектов в которой будет производиться поиск
     *
     * @param keyTitle - часть (начальная, как правило) title искомых компонентов
     *
     * @param needOnlyTitles - true, если нужны только title-ы
     *
     * @return {Collection}
     *         - Collection содержащий title-ы искомых объектов
     *            в зависимости от needOnlyTitles - или только title-ы или LWTextField-ы
     */
    private Collection loadItems(NCAObject parent, String keyTitle, boolean needOnlyTitles)
    {   Collection c = needOnlyTitles? new HashSet()
                                     : new LinkedList();
        // A HashSet of texts is built when only titles are needed, so duplicates collapse and
        // order is lost; a LinkedList of fields keeps order for positional selection.
        // Non-text-field controls are skipped, and the scan stops at the first empty field. For
        // example, fields "A", "B", "", "C" yield A and B.
        for (Iterator i = NCAUtils.findSubControlsByPrefix(parent, keyTitle).iterator(); i.hasNext();) {
            NCAObject nca = (NCAObject)i.next();
            if (!(nca.getComponent() instanceof LWTextField))
                continue;
            LWTextField tf = (LWTextField)nca.getComponent();
            if (tf == null || tf.getText() == null || tf.getText().length() == 0)
                // missing field found
                break;
            c.add(needOnlyTitles? tf.getText() : tf);
        }
        return c;
    }
    /**
     * Clicks the first field in the given list whose text equals item exactly; it throws
     * ItemNotFoundException if none matches.
     */
    private void select(String item, String ncaListPrefix)    throws ReplayException
    {   LWTextField itemField = null;
        for (java.util.Iterator i = loadItems(anchor, ncaListPrefix, false).iterator(); i.hasNext();) {
            itemField = (LWTextField)i.next();
            if (itemField != null && itemField.getText().equals(item)) {
                TextFieldSupport support = new TextFieldSupport(itemField);
                if (support != null) {
                    support.click();
                    return;
                }
            }
        }
        throw new ReplayException.ItemNotFoundException(item);
    }
    /**
     * ordinal_num is 1-based. With 3 items, 3 picks toArray()[2], while 0 or 4 throws
     * ParameterOutOfRangeException with "[1 - 3]".
     */
    private void select(int ordinal_num, String ncaListPrefix) throws ReplayException
    {   Collection itemFields = loadItems(anchor, ncaListPrefix, false);

        if (ordinal_num < 1 || ordinal_num > itemFields.size())
            throw new ReplayException.ParameterOutOfRangeException("Index "+ordinal_num+" is out of range [1 - "+itemFields.size()+"]");
        else {
            LWTextField itemField = (LWTextField)itemFields.toArray()[ordinal_num - 1];
            if (itemField != null) {
                TextFieldSupport support = new TextFieldSupport(itemField);
                if (support != null) {
                    support.click();
                    return;
                }
            }
        }
        throw new ReplayException.ItemNotFoundException("Item with index "+ordinal_num+" was not found");
    }
    /**
     * Clicks the first control matching the titles only if it is a PushButton; when no such
     * control is found, nothing happens and no exception is thrown.
     */
    private void clickButton(String[] supported) throws ReplayException
    {   NCAObject buttonNca = TitlesUtil.findControl(anchor, supported);

        if (buttonNca != null) {
            Component buttonComp = buttonNca.getComponent();

            if (buttonComp instanceof PushButton) {
                new PushButtonSupport((PushButton)buttonComp).click();
            }
        }
    }
    /**
     * Replays the recorded action: it highlights the item in the source list, then presses
     * select-one.
     */
    public void replaySelect(String item)   throws ReplayException
    {   Logging.debug("Picklist.replaySelect("+item+");");
        select(item, IN_PREFIX);
        clickButton(SELECT_ONE);
    }
    public void replaySelect(int index)     throws ReplayException
    {   Logging.debug("Picklist.replaySelect("+index+");");
        select(index, IN_PREFIX);
        clickButton(SELECT_ONE);
    }
    /**
     * Deselection picks from the target list and presses deselect-one.
     */
    public void replayDeSelect(String item)   throws ReplayException
    {   Logging.debug("Picklist.replayDeSelect("+item+");");
        select(item, OUT_PREFIX);
        clickButton(DESELECT_ONE);
    }
    public void replayDeSelect(int index)     throws ReplayException
    {   Logging.debug("Picklist.replayDeSelect("+index+");");
        select(index, OUT_PREFIX);
        clickButton(DESELECT_ONE);
    }
    /**
     * Joins the target list texts in order, for example "A" and "B" give "A" NEWLINE "B"; an empty
     * list gives "".
     */
    public String getPropertySelectedItems()
    {   StringBuffer buf;

        buf = new StringBuffer();
        for (java.util.Iterator i = loadItems(anchor, OUT_PREFIX, false).iterator(); i.hasNext();) {
            LWTextField tf = (LWTextField)i.next();
            if (buf.length() != 0)
                buf.append(NEWLINE);
            buf.append(tf.getText());
        }
        return buf.toString();
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
     * catch.
     */
    static Class loadClass(String fqn)
    {   try {
            return Class.forName(fqn);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Records the outcome of one button press by comparing a list's texts before and after the
     * press.
     */
    class DelayedRecorder {
        HashSet selected = new HashSet();
        String  operation;
        String  prefix;
        public DelayedRecorder(String operation)
        {   prefix = SELECT.equals(operation)? OUT_PREFIX : IN_PREFIX;
            // Snapshot taken at button press time, before the lists change.
            selected = (HashSet)loadItems(anchor, prefix, true);
            this.operation = operation;
        }
        /**
         * For example, a snapshot {A} and a current {A, B} record one operation with B. A text
         * already present in the snapshot is never recorded again.
         */
        public void record(TestObject to)
        {   HashSet selectedNew = (HashSet)loadItems(anchor, prefix, true);
            selectedNew.removeAll(selected);
            for (java.util.Iterator i = selectedNew.iterator(); i.hasNext(); )
                rack.getRecorder().recordOperation(new Operation(to, operation, i.next()));
        }
    }
}
