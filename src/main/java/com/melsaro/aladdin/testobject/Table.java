/*
 * Groups the form fields of one block into a single table test object, which records user actions
 * on its cells and replays them by row and column. An incoming event is mapped to a table row (the
 * field's 1-based place in its column plus the scroller offset) and a column name. It is then
 * queued, delayed or recorded through the rack's recorder. Replay methods turn column numbers into
 * names, scroll the vertical scroller so the requested row is visible, find the cell object in
 * that column, and drive it through a support helper chosen by cell type. Columns must be
 * registered through addColumn before any lookup, and each registration widens the reported
 * bounds.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RuntimeID;
import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.ParameterList;
import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCACheckbox;
import com.melsaro.aladdin.nca.NCAList;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAPopList;
import com.melsaro.aladdin.nca.NCARadioButton;
import com.melsaro.aladdin.nca.NCAScroller;
import com.melsaro.aladdin.nca.NCATextArea;
import com.melsaro.aladdin.nca.NCATextField;
import com.melsaro.aladdin.ncaevent.CheckboxStateChanged;
import com.melsaro.aladdin.ncaevent.FocusChanged;
import com.melsaro.aladdin.ncaevent.KeyPressed;
import com.melsaro.aladdin.ncaevent.LOVRequested;
import com.melsaro.aladdin.ncaevent.MenuPathSelected;
import com.melsaro.aladdin.ncaevent.NCAEvent;
import com.melsaro.aladdin.ncaevent.PopListItemSelected;
import com.melsaro.aladdin.ncaevent.RadioButtonSelected;
import com.melsaro.aladdin.ncaevent.SoftKeyPressed;
import com.melsaro.aladdin.ncaevent.ValueEntered;
import com.melsaro.aladdin.recording.Operation;
import com.melsaro.aladdin.recording.Recorder;
import com.melsaro.aladdin.support.CheckboxSupport;
import com.melsaro.aladdin.support.ComboSupport;
import com.melsaro.aladdin.support.CommonTextSupport;
import com.melsaro.aladdin.support.FieldSupport;
import com.melsaro.aladdin.support.RadioButtonSupport;
import com.melsaro.aladdin.support.TextAreaSupport;
import com.melsaro.aladdin.support.TextFieldSupport;
import com.melsaro.aladdin.testobject.util.TableColumn;
import com.melsaro.aladdin.testobject.util.TestObjectRectangle;
import com.melsaro.aladdin.utils.SoftkeyUtils;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWScrollbar;
import oracle.ewt.lwAWT.lwText.LWCommonText;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.forms.properties.FormAction;
import oracle.forms.ui.VRadioButton;
import oracle.forms.ui.VTextArea;

/**
 * A table has no component of its own beyond its anchor; its columns, the title map and the
 * scroller are what tie events and replay calls to cells.
 */
public class Table extends FormObject implements TransparentContainer {
    public static final String MIC_CLASS = "OracleTable";

    // recorded operation names    
    public static final String OPEN_DIALOG = "OpenDialog";
    /**
     * Used both as the name of queued field-entry operations and as the argument that flushes a
     * delayed recording when a cell loses focus.
     */
    public static final String ENTER_FIELD = "EnterField";
    /**
     * Recorded for focus changes, non-filtered softkeys and some Edit menu paths, always carrying
     * the table row and column name.
     */
    public static final String SET_FOCUS = "SetFocus";
    /**
     * Queued instead of SetFocus when the focused object is a drill-down record indicator of this
     * block.
     */
    public static final String ACTIVATE_RECORD = "ActivateRecord";

    /**
     * Key under which the block name is stored in the runtime ID, and read back by the RTID-based
     * factory method.
     */
    private static final String BLOCK_NAME_PROPERTY = "BlockName";

    /**
     * Contains all table columns
     * { column name (String) --> column (TableColumn) }
     */
    private Map columnNameToColumn = new HashMap();
    /**
     * Keeps columns in the order they were added, which gives them their 1-based numbers for
     * numeric lookups; the name map beside it serves lookups by name. With duplicate names the map
     * keeps only the last column while this list keeps both.
     */
    private List columns = new LinkedList();

    /**
     * Contains all instrumented components located inside the table
     * { component title (String) --> component }
     */
    private Map titleToObject = null;

    /**
     * Used as the logical name, as a runtime ID property, and as the prefix of the indicator
     * titles searched during row activation.
     */
    private String blockName;
    /**
     * Number of rows shown at once; it bounds the visible-row index returned by scrollToRow and is
     * the row count when there is no scroller.
     */
    private int visibleRowsCount;

    /**
     * Marks the most top-left point of the table.
     */
    private Point topLeft = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    /**
     * Marks the most bottom-right point of the table.
     */
    private Point bottomRight = new Point(0, 0);

    /** 
     * A vertical scroller that is used to change the row range of the visible
     * part of the table.
     */
    private NCAScroller scroller = null;
    
    /**
     * Size of the table rectangle, spanning all of its columns
     */
    private Dimension size = new Dimension(0, 0);

    // Prefix for developer column names
    private static final String DEV_NAME_PREFIX = "dev:=";
    
    /**
     * Returns a rectangle that keeps the anchor's location but replaces its size with the size
     * spanning all registered columns.
     */
    protected TestObjectRectangle createRectangle() {
        return new TestObjectRectangle(anchor.getComponent()) {
            // Before any column is added, the size is 0 by 0, so the rectangle has the anchor's
            // position but no area.
            public Rectangle getBounds() {
                Rectangle rect = super.getBounds();
                // A null rectangle from the superclass is passed through unchanged.
                if (rect != null)
                    rect.setSize(size);
                return rect;
            }
        };
    };

    /**
     * Private so that callers go through the factory methods, which may hand back a cached
     * instance instead of this one.
     */
    private Table(NCAObject anchor, String blockName, Map titleToObject, 
                  int visibleRowsCount) {
        super(anchor);

        this.blockName = blockName;
        this.titleToObject = titleToObject;
        this.visibleRowsCount = visibleRowsCount;

        // Storing the block name in the runtime ID lets newInstance(Rack, RuntimeID) rebuild the
        // table later.
        rtid.putProperty(BLOCK_NAME_PROPERTY, blockName);

        classDescription = "table";
    }

    /**
     * Factory method. Returns a new instance of the object.
     */
    public static Table newInstance(NCAObject anchor, String blockName, 
                                    Map titleToObject, int visibleRowsCount) {
        // The returned reference may be a different object than the one just built, so callers
        // must use the value returned here.
        Table ret = new Table(anchor, blockName, titleToObject, visibleRowsCount);

        // get one of the objects from the cache, if it exists
        return (Table)anchor.getRack().getTestObjectsFactory().
            replaceByExisting(ret);
    }

    /**
     * Always returns null; tables are created through the static factory
     * method.
     */
    public TestObject newInstance(NCAObject anchor) {
        return null;
    }
    
    /**
     * Factory method that is used to create a Table object from its RTID. 
     */
    public TestObject newInstance(Rack rack, RuntimeID rtid) {
        // A table rebuilt from its runtime ID has only its block name: no title map, zero visible
        // rows and no columns until addColumn is called.
        String blockName = rtid.getProperty(BLOCK_NAME_PROPERTY);
        // The anchor is resolved from the runtime ID against the given rack.
        Table ret = new Table(rtid.getNcaObject(rack), blockName, null, 0); 
        return getRack().getTestObjectsFactory().replaceByExisting(ret);
    }

    /**
     * Once set, the scroller's value becomes the row offset in recording and replay, and its
     * maximum becomes the total row count.
     */
    public void setScroller(NCAScroller s) {
        Logging.debug("Table.setScroller() <= " + s);
        scroller = s;
    }

    /**
     * Registers the column for lookup by name and by position, then widens the table bounds to
     * include it.
     */
    public void addColumn(TableColumn column) {
        columnNameToColumn.put(column.getColumnName(), column);
        columns.add(column);

        // Adding a column never shrinks the bounds, because the corners only move outward.
        adjustTableRect(column);
    }
    
    /**
     * The top-left corner starts at Integer.MAX_VALUE and the bottom-right at 0, so the first
     * column sets both. Example: a column at x=10 with width 50 and another at x=60 with width 40
     * give a width of 100 - 10 = 90.
     */
    private void adjustTableRect(TableColumn column) {
        Rectangle cr = column.getBounds();

        if (cr.x < topLeft.x)
            topLeft.x = cr.x;
        if (cr.y < topLeft.y)
            topLeft.y = cr.y;
        if (cr.x + cr.width > bottomRight.x)
            bottomRight.x = cr.x + cr.width;
        if (cr.y + cr.height > bottomRight.y)
            bottomRight.y = cr.y + cr.height;
        
        // Size is recomputed from the two corners after every column, so it always spans the union
        // of all column bounds.
        size = new Dimension(bottomRight.x - topLeft.x, 
                             bottomRight.y - topLeft.y);
    }
    
    /**
     * An event belongs to this table when its source does.
     */
    protected boolean isHandling(NCAEvent e) {
        return isHandling(e.getNCASource());
    }
    
    /**
     * Membership is decided only by the source's title being a key of the title map supplied at
     * creation.
     */
    protected boolean isHandling(NCAObject source) {
        return titleToObject.containsKey(source.getTitle());
    }

    /**
     * Returns the name of the column that contains the given NCA object,
     * or null if no column contains it
     */
    private String getColumnHeaderFromNCA(NCAObject eventSource) {
        // Returns the first column, in HashMap iteration order, whose contains check accepts the
        // object.
        for(Iterator i = columnNameToColumn.keySet().iterator(); i.hasNext();) {
            String colName = (String)i.next();
            TableColumn tc = (TableColumn) columnNameToColumn.get(colName);
            if (tc.contains(eventSource))
                return colName;
        }
        Logging.error("Failed to get column header from object " + eventSource);
        return null;
    }

    /**
     * Returns the ordinal record number of the given NCA object
     * if it is visible in the table, otherwise 0
     */
    private int getRecordNum(NCAObject eventSource) {
        // The result is 1-based within the visible column, not the table row; the scroller offset
        // is added by callers.
        for(Iterator i = columnNameToColumn.keySet().iterator(); i.hasNext();) {
            String colName = (String)i.next();
            TableColumn tc = (TableColumn) columnNameToColumn.get(colName);
            // Example: a field at index 2 of its column gives record number 3.
            int colIndex = tc.indexOf(eventSource);
            if (colIndex != -1)
                return colIndex + 1;
        }
        return 0;
    }

    /**
     * Turns a cell event into a recorder operation that carries the table row and column name,
     * then consumes the event so that FormObject does not handle it again.
     */
    public void processEvent(NCAEvent event) {
        NCAObject eventSource = event.getNCASource();

        // Events whose source is not found in any column are dropped here and do not reach the
        // superclass handler either.
        int recordNum = getRecordNum(eventSource);
        if (recordNum < 1)
            return;

        // With no scroller the offset is 0, so the row equals the visible record number.
        int startRecordNumber = (scroller != null) ? scroller.getValue() : 0;
        // Example: the third visible field with the scroller at 10 gives table row 13.
        Integer rowNumInteger = new Integer(recordNum + startRecordNumber);

        // Column that contains the event source
        String columnNameString = getColumnHeaderFromNCA(eventSource);

        Logging.debug("Process event:");
        Logging.debug("event: " + event);
        Logging.debug("row: " + rowNumInteger + 
                      "; colName: " + columnNameString);

        // A list-of-values request is queued as OpenDialog for the cell.
        if (event instanceof LOVRequested) {
            recordLOVRequest((LOVRequested) event, rowNumInteger, 
                             columnNameString);
        }
        else if (event instanceof ValueEntered) {
            ValueEntered valueEntered = (ValueEntered) event;
            recordFieldEnter(valueEntered, rowNumInteger, columnNameString, valueEntered.getValue());
        }
        else if (event instanceof RadioButtonSelected) {
            // Selecting a radio button is recorded as entering a true script constant, since
            // selection cannot be undone by another selection event.
            recordFieldEnter(event, rowNumInteger, columnNameString, 
                    "MicScriptConstant::true");
        }
        else if (event instanceof CheckboxStateChanged) {
            // A checkbox change records the new state as the true or false script constant.
            recordFieldEnter(
                event, rowNumInteger, columnNameString, 
                ((CheckboxStateChanged) event).getNewState() ? 
                "MicScriptConstant::true" : "MicScriptConstant::false");
        }
        else if (event instanceof PopListItemSelected) {
            // The recorded value is the item name at the selected index, not the index itself.
            NCAPopList pop = (NCAPopList) event.getNCASource();
            recordFieldEnter(event, rowNumInteger, columnNameString, 
                pop.getItemName(((PopListItemSelected) event).getSelectedItem()));
        }
        else if (event instanceof KeyPressed) {
            KeyPressed key = (KeyPressed) event;

            // Delay the last recording when this key is pressed without
            // modifiers.
            if (key.getKeyCode() == 97 && 
                key.getModifiers() == 0) {
                // For that key code pressed alone, the last recording is held back and the event
                // consumed; the same key with modifiers falls through to the superclass.
                rack.getRecorder().delayLastRecording();
                event.consume();
            }
        }
        else if (event instanceof SoftKeyPressed) {
            // filterSoftkey returning false queues SetFocus for the cell; returning true flushes
            // the pending delayed recording instead. Either way the softkey event is not consumed
            // and also reaches the superclass.
            if (!filterSoftkey((SoftKeyPressed)event)) {
                rack.getRecorder().
                    queueOperation(new Operation(this, SET_FOCUS, rowNumInteger, 
                                                 columnNameString));
            } else {
                // A recordable softkey is pressed - flush the delayed
                // recording.
                rack.getRecorder().flushDelayedRecording();
            }
        }
        else if (event instanceof FocusChanged) {
            // Losing focus flushes any delayed EnterField recording, so the value typed into the
            // cell is written out.
            if (((FocusChanged)event).lostFocus()) {
                rack.getRecorder().
                    flushDelayedRecording(ENTER_FIELD);
            } 
            else {
                // On gaining focus, a drill-down record indicator queues ActivateRecord right
                // away; any other cell only stores a delayed SetFocus that a later flush may drop
                // or emit.
                if (supportsRowActivation(eventSource)) 
                    rack.getRecorder().queueOperation(
                        new Operation(this, ACTIVATE_RECORD, rowNumInteger));
                else
                    // No recording at this moment. Just remember the
                    // focus change activity.
                    rack.getRecorder().
                        queueDelayedRecording(new Operation(this, SET_FOCUS, 
                                                            rowNumInteger, 
                                                            columnNameString),
                                              Recorder.flushOnlyDelayedRecordingHelper);
            }
            // Focus events are consumed whether focus was gained or lost.
            event.consume();
        }
        else if (event instanceof MenuPathSelected) {
            // Menu events are consumed even when the path is not one that records focus.
            String menuPath = ((MenuPathSelected)event).getPath();
            if (shouldRecordFocusForPath(menuPath)) {
                // Recorded immediately rather than queued, so SetFocus lands before the operation
                // that the menu item triggers.
                rack.getRecorder().
                    recordOperation(new Operation(this, SET_FOCUS, 
                                                  rowNumInteger, 
                                                  columnNameString));
            }
            event.consume();
        }

        // Only unconsumed events reach FormObject: key presses other than the delayed one, every
        // softkey event and any event type not matched above.
        if (!event.isConsumed())
            super.processEvent(event);
    }

    /**
     * This method checks a menu path before sending it to the recorder and 
     * returns whether SetFocus should be recorded for the menu path.
     * SetFocus is recorded only for some Edit menu items.
     * 
     * @param path The menu path which was pressed.
     * @return True when SetFocus should be recorded for this menu path, and
     *         False otherwise. 
     */
    private boolean shouldRecordFocusForPath(String path) {
        // Prefix matches, so "Edit->Clear Record" returns true while "File->Save" returns false;
        // the match is case-sensitive.
        return path.startsWith("Edit->Duplicate") 
            || path.startsWith("Edit->Clear")
            || path.startsWith("Edit->Delete")
            || path.startsWith("Edit->Edit Field");
    }
    
    /**
     * Decides whether the "recordable" softkey operations (e.g. 'next field'
     * that is supported by the table object) should be allowed.
     * Conditions for NOT allowing 'next field' softkey is defined by a focus
     * being in the last column (or the last column with '[  ]' values).
     */
    protected boolean filterSoftkey(SoftKeyPressed sk) {
        // Only the next-field and previous-field actions get table-specific handling; every other
        // action goes straight to the superclass.
        FormAction action = sk.getSoftkeyAction();
        Logging.debug("Action: " + action);
        if (action == FormAction.FA_NEXT_FIELD) {
            NCAObject eventSource = sk.getNCASource();
            int recordNum = getRecordNum(eventSource);
            // A source outside every column leaves the decision to the superclass.
            if (recordNum < 1)
                return super.filterSoftkey(sk);
            // The record number becomes a table row here, unlike the previous-field branch below,
            // which compares the visible position.
            int startRecordNumber = (scroller != null) ? scroller.getValue() : 0;
            recordNum += startRecordNumber;
            // Total rows come from the scroller maximum when a scroller exists, otherwise from the
            // visible row count.
            int totalRows = visibleRowsCount;
            if (scroller != null)
               totalRows = ((LWScrollbar)scroller.getComponent()).getMaximum();
            // Example: with 10 visible rows and no scroller, record 9 defers to the superclass,
            // while record 10 goes on to the column checks.
            if (recordNum < totalRows)
                return super.filterSoftkey(sk);
            String colName = getColumnHeaderFromNCA(eventSource);
            int colsCount = columns.size();
            // Next field in the last row and the last column returns false.
            if (colsCount > 0 && 
                ((TableColumn)columns.get(colsCount - 1)).getColumnName().
                equals(colName))
                return false;
            // When the last column is named "[  ]", the column just before it is treated as the
            // last column.
            if (colsCount > 1 && 
                ((TableColumn)columns.get(colsCount - 1)).getColumnName().
                equals("[  ]") && 
                ((TableColumn)columns.get(colsCount - 2)).getColumnName().
                equals(colName))    
                return false;
        } 
        else if (action == FormAction.FA_PREVIOUS_FIELD) {
            // Previous field is checked only for visible record numbers above 1.
            NCAObject eventSource = sk.getNCASource();
            int recordNum = getRecordNum(eventSource);
            // The first visible record, or a source not in any column, defers to the superclass.
            if (recordNum <= 1)
                return super.filterSoftkey(sk);
            String colName = getColumnHeaderFromNCA(eventSource);
            // Previous field from the first column returns false.
            if (columns.size() > 0 && 
                ((TableColumn)columns.get(0)).getColumnName().equals(colName))
                return false;
        }
        // Every case not decided above uses the superclass decision.
        return super.filterSoftkey(sk);
    }
    
    /**
     * Return the test object representation of the NCAObject 
     * for the cell with given row number and column name 
     */
    public TestObject getTestObjectForCell(String colName, int rowNum) {
        // The row number is a visible-row index; replay callers pass the result of scrollToRow.
        try {
            NCAObject obj = getCellObjectFromHeader(colName, rowNum);
            return getRack().getTestObjectsFactory().getTestObject(obj);

        } catch (ReplayException.IllegalParameterValueException ipve) {
            Logging.logStackTrace(ipve);
        } catch (ReplayException.ColumnNotFoundException cnfe) {
            Logging.logStackTrace(cnfe);
        } catch (ReplayException.ItemNotFoundException infe) {
            Logging.logStackTrace(infe);
        }

        // A bad parameter, an unknown column or a missing row is logged and gives null, so callers
        // see only the null.
        return null;
    }

    /**
     * Keeps the table as the hit only if the source object belongs to it; any other result of the
     * superclass is returned as is.
     */
    public TestObject getObjectByLocation(Point where, NCAObject source) {
        TestObject ret = super.getObjectByLocation(where, source);
        // The identity check means only a hit on this very table is checked further.
        if (ret == this) {
            Logging.debug("verifying NCA obj " + source + " in " + this);
            if (!isHandling(source)) {
                Logging.debug("NCA object not in table");
                return null;
            }
        }
        else
            Logging.debug("table not returned from getObjectByLocation!! " + ret);
        return ret;
    }

    /* Private methods for processEvent */
    private void recordLOVRequest(LOVRequested lovRequested, 
                                  Integer rowNum,
                                  String colName) {
        // Queued with the table row and column name so that replay can reopen the dialog through
        // replayOpenDialog.
        Operation op = new Operation(this, OPEN_DIALOG, rowNum, colName);
        rack.getRecorder().queueOperation(op);

        // Consuming the request keeps it from reaching the superclass handler in processEvent.
        lovRequested.consume();
    }

    /**
     * Shared by value-entry, radio, checkbox and pop-list events; the value has already been
     * converted to the string that replay expects.
     */
    private void recordFieldEnter(NCAEvent event, 
                                  Integer rowNum,
                                  String colName, 
                                  String value) {
        // The three arguments are row, column name and value, in the order that
        // replayEnterField(int, String, String, boolean) takes.
        Operation op = new Operation(this, ENTER_FIELD, 
                                     new Object[] {rowNum, colName, value});
        rack.getRecorder().queueOperation(op);
        event.consume();
    }

    /**
     * The block name doubles as the logical name used to identify the table.
     */
    public String getLogicalName() {
        return blockName;
    }

    /**
     * "1", "0" and the words on, off, true and false in any case are accepted; "TRUE" gives true,
     * and "yes" throws.
     */
    private boolean castToBoolean(String value) 
        throws ReplayException.IllegalParameterValueException {

        if (value.equals("1") ||
            value.equalsIgnoreCase("on") ||
            value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equals("0") ||
            value.equalsIgnoreCase("off") ||
            value.equalsIgnoreCase("false")) {
            return false;
        }

        // Any other string, including the empty string, is rejected instead of being treated as
        // false.
        throw new ReplayException.IllegalParameterValueException(
            "Value \"" + value +"\" is an invalid boolean value");
    }
    
    /**
     * Column numbers are 1-based: 1 is the first added column, and 0 or a number past the column
     * count throws.
     */
    private String columnNumToName(int col)
            throws ReplayException.ColumnNotFoundException {
        String colName = "";
        // Shifted to match the 0-based index of the column list.
        col--;
        if (col >= 0 && col < columns.size()) {
            colName = ((TableColumn)columns.get(col)).getColumnName();
        }

        // The empty string stays in place only when the index is out of range, which turns into a
        // not-found exception.
        if (colName == "")
            throw new ReplayException.ColumnNotFoundException(
                    "Column \"" + colName + "\" not found in table " + this);

        return colName;
    }

    /* Table Replay Methods */
    public String getPropertyBlockName() {
        // Same value as getLogicalName, exposed as a replay property.
        return blockName;
    }

    /**
     * Zero for tables rebuilt from a runtime ID, since that path passes 0.
     */
    public int getPropertyVisibleRows() {
        return visibleRowsCount;
    }

    /**
     * Counts every added column, including duplicates by name.
     */
    public int getPropertyColumns() {
        return columns.size();
    }

    /**
     * Names are joined with semicolons in the order they were added; two columns "Name" and "Qty"
     * give "Name;Qty", and no columns give "".
     */
    public String getPropertyColumnNames() {
        StringBuffer colNames = new StringBuffer();
        
        for (Iterator i = columns.iterator(); i.hasNext();) {
            TableColumn column = (TableColumn)i.next();
            String colName = column.getColumnName();
            
            // The separator goes only between names, never before the first.
            if (colNames.length() > 0)
                colNames.append(";");
            colNames.append(colName);
        }
        
        return colNames.toString();
    }

    /**
     * Uses the scroller maximum directly, without the max with the visible row count that
     * scrollToRow applies.
     */
    public int getPropertyTotalRows() {
        // Without a scroller, the visible rows are all the rows.
        if (scroller == null) {
            Logging.debug("getPropertyTotalRows() => " + visibleRowsCount);
            return visibleRowsCount;
        }
        // The scroller's component is assumed to be an LWScrollbar.
        LWScrollbar scrollBar = (LWScrollbar) scroller.getComponent();

        Logging.debug("getPropertyTotalRows() => " + 
            " scrollBar.getMaximum() : " + scrollBar.getMaximum());
        return scrollBar.getMaximum();
    }

    /**
     * Makes the 1-based table row visible if needed and returns its 1-based visible index, which
     * getCellObjectFromHeader uses to pick the cell.
     */
    private int scrollToRow(int rowNum) 
        throws ReplayException.IllegalParameterValueException { 

        Logging.debug("scrollToRow; Row = " + rowNum);
        // Row numbers start at 1; 0 and negatives are rejected before any scrolling.
        if (rowNum < 1)
            throw new ReplayException.IllegalParameterValueException(
                "Row number is negative or zero: " + rowNum);

        // With no scroller the row is its own visible index; rows past the visible count fail
        // later in the field count check.
        if (scroller == null) 
            return rowNum;

        final LWScrollbar scrollBar = (LWScrollbar) scroller.getComponent();

        Logging.debug("scrollToRow; scrollBar = " + scroller.toString());

        // In case of small tables the scroller's maximum value may be
        // smaller than the real table length.
        int maximum = scrollBar.getMaximum();            
        // Example: 10 visible rows and a maximum of 6 give 10 total rows, so row 11 is rejected.
        int totalRows = Math.max(visibleRowsCount, maximum);
        
        // Rows past the total are rejected without moving the scroller.
        if (rowNum > totalRows) 
            throw new ReplayException.IllegalParameterValueException(
                "requested row number (" + rowNum + 
                ") is beyond maximum (" + totalRows + ")");

        // The scroller value is the number of rows above the visible window.
        int scrollerPosition = scroller.getValue();
        // Already visible: with the scroller at 20 and 10 visible rows, row 25 returns 5 without
        // scrolling.
        if (rowNum > scrollerPosition && rowNum <= scrollerPosition + visibleRowsCount)
            return rowNum - scrollerPosition;
            
        // The target places the row at the top, but no lower than the last full window. With 10
        // visible rows and a maximum of 50, row 25 gives 24, and row 48 gives min(47, 40) = 40.
        final int desiredScrollerValue = 
            Math.min(rowNum - 1, maximum - visibleRowsCount);
            
        Logging.debug("scrollToRow; desiredScrollerValue = " + desiredScrollerValue);

        //  scroller value is not appropriate, call setValue() and stop
        //  dragging in the appropriate position
        UtilsDepot.getReplayUtils().replayAPICall(scrollBar, new Runnable() {
                    // First sets the scrollbar value directly through the replay utility.
                    public void run() {
                        scrollBar.setValue(desiredScrollerValue);
                    }});
        UtilsDepot.getReplayUtils().replayAPICall(scrollBar, new Runnable() {
                    public void run() {
                        // Then delivers a TRACK adjustment event carrying the same value to the
                        // scrollbar.
                        scrollBar._mic_public_processAdjustmentEvent(
                            new AdjustmentEvent(
                                scrollBar,
                                AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                AdjustmentEvent.TRACK,
                                desiredScrollerValue));
                    }});

        // The scroller is read back only after setting, adjusting and this click, so the result
        // reflects the position it finally settled on.
        UtilsDepot.getReplayUtils().click(scrollBar, 1, 1);

        Logging.debug("scrollToRow; updated scroller position = " + scroller.getValue());    

        // Example: row 48 after scrolling to 40 gives visible index 8.
        int retValue = rowNum - scroller.getValue();
        // If the scroller did not land where expected, the row lies outside the window and the
        // call fails instead of touching the wrong cell.
        if (retValue < 1 || retValue > visibleRowsCount)
            throw new ReplayException.IllegalParameterValueException(
                "Row number is not in the range of visible rows after scrolling: " + 
                retValue);
                
        return retValue;
    }

    /**
     * The column number is turned into a name first, so an out-of-range number fails before any
     * scrolling.
     */
    public void replaySetFocus(int rowNum, int colNum) throws ReplayException {
        replaySetFocus(rowNum, columnNumToName(colNum));
    }

    /**
     * Picks the support helper by cell type, and by component type for text areas; unknown cell
     * types give null.
     */
    private FieldSupport createFieldSupportObject(NCAObject cellObject) {
        FieldSupport fs = null;
        Component component = cellObject.getComponent();
        // A text area cell may be backed by a VTextArea or an LWTextArea component.
        if (cellObject instanceof NCATextArea) {
            if (component instanceof VTextArea) {
                fs = new TextAreaSupport((VTextArea) component);
            }
            else {
                fs = new TextAreaSupport((LWTextArea) component);
            }
        } 
        else if (cellObject instanceof NCATextField) {
            fs = new CommonTextSupport((LWCommonText) component);
        } 
        else if ((cellObject instanceof NCAList) || 
                 (cellObject instanceof NCAPopList)) {
            // Lists and pop lists share the combo helper over an LWChoice component.
            fs = new ComboSupport((LWChoice) component);
        } 
        else if (cellObject instanceof NCACheckbox) {
            fs = CheckboxSupport.createCheckboxSupport(component);
        }
        else if (cellObject instanceof NCARadioButton) {
            fs = new RadioButtonSupport((VRadioButton) component);
        }
        // Callers treat null as "no field element in this cell".
        return fs;
    }

    /**
     * Scrolls the row into view and then focuses the cell through its support helper.
     */
    public void replaySetFocus(int rowNum, String colName) throws ReplayException {
        // A null name, which columnNumToName never returns, is reported as a missing column.
        if (colName == null)
            throw new ReplayException.ColumnNotFoundException(
                "Column \"" + colName + "\" not found in table " + this);

        // From here on, rowNum is the visible index, not the table row.
        rowNum = scrollToRow(rowNum);
        NCAObject cellObject = getCellObjectFromHeader(colName, rowNum);

        // Unsupported cell types end as ItemNotFoundException below.
        FieldSupport fs = createFieldSupportObject(cellObject);

        // Focusing only happens after the row has been scrolled into view.
        if (fs != null)
           fs.setFocus();
        else
           throw new ReplayException.ItemNotFoundException(
                    "Field element was not found in the cell");
    }

    /**
     * Converts the 1-based column number to a name, then reads the value like the name-based
     * variant.
     */
    public String replayGetFieldValue(int rowNum,
                                      int colNum) throws ReplayException {
        Logging.debug("getFieldValue; Row = " + rowNum + "; Column = " + colNum);                                      
        return replayGetFieldValue(rowNum, columnNumToName(colNum));
    }

    /**
     * Thin replay entry point over getFieldValue.
     */
    public String replayGetFieldValue(int rowNum,
                                      String colName) throws ReplayException {
        return getFieldValue(rowNum, colName);
    }

    /**
     * Also used by replayGetTableData, so reading many rows can scroll the table.
     */
    public String getFieldValue(int rowNum, String colName)
        throws ReplayException {
        if (colName == null)
            throw new ReplayException.ColumnNotFoundException(
                "Column \"" + colName + "\" not found in table " + this);
                
        Logging.debug("getFieldValue; Row = " + rowNum + "; Column = " + colName);                                      

        // The scroller may move here, which changes what is visible after the call.
        rowNum = scrollToRow(rowNum);
        NCAObject cellObject = getCellObjectFromHeader(colName, rowNum);
        FieldSupport fs = createFieldSupportObject(cellObject);
                
        // The value is returned as the string form of whatever the support helper returns.
        if (fs != null)
            return fs.getValue().toString();
        else
            throw new ReplayException.ItemNotFoundException(
                "Field element was not found in the cell");
    }

    /**
     * Focuses the checkbox before changing it; select sets it and clear unsets it, whatever its
     * current state.
     */
    private void enterCheckboxCell(NCACheckbox cellObject, boolean value) 
            throws ReplayException.ObjectDisabledException {
        FieldSupport fs = CheckboxSupport.createCheckboxSupport(
                cellObject.getComponent());
        // Focus comes first, as with the other cell types.
        fs.setFocus();
        if (value)
            ((CheckboxSupport)fs).select();
        else
            ((CheckboxSupport)fs).clear();
    }

    /**
     * The boolean becomes "true" or "false", which castToBoolean and the text helpers both accept.
     */
    public void replayEnterField(int rowNum,
                                 int colNum, 
                                 boolean value,
                                 boolean blocking) throws ReplayException {
    	// Delegates to the number-and-string variant, which resolves the column name.
    	replayEnterField(rowNum, colNum, String.valueOf(value), blocking);
    }

    /**
     * An invalid column number fails before any scrolling.
     */
    public void replayEnterField(int rowNum,
                                 int colNum, 
                                 String value,
                                 boolean blocking) throws ReplayException {
        replayEnterField(rowNum, columnNumToName(colNum), value, blocking);
    }

    /**
     * Checkbox cells take the boolean directly; other cell types get its string form.
     */
    public void replayEnterField(int rowNum,
                                 String colName, 
                                 boolean value,
                                 boolean blocking) throws ReplayException {
        // Scrolling here is needed only to find the cell type.
        int visibleRow = scrollToRow(rowNum);                                   
        NCAObject cellObject = getCellObjectFromHeader(colName, visibleRow);
        // Only checkbox cells skip the string conversion.
        if (cellObject instanceof NCACheckbox) {
            enterCheckboxCell((NCACheckbox)cellObject, value);
        } else {
            // The called method scrolls by itself, so it gets the table row
            replayEnterField(rowNum, colName, String.valueOf(value), blocking);
        }
    }
    
    /**
     * Scrolls the row into view, finds the cell, and drives it according to its type; blocking is
     * passed to the text and text area helpers only.
     */
    public void replayEnterField(int rowNum,
                                 String colName, 
                                 String value,
                                 boolean blocking) throws ReplayException {

        // rowNum is the visible index after this line.
        rowNum = scrollToRow(rowNum);
        NCAObject cellObject = getCellObjectFromHeader(colName, rowNum);
        // The component's type decides which helper constructor is used.
        Component component = cellObject.getComponent();
        Logging.debug("replayEnterField...");
        Logging.debug("cellObject = " + cellObject);
        Logging.debug("component = " + component);
        Logging.debug("value = " + value);

        // Text areas take the VTextArea or LWTextArea helper; the others each assume a single
        // component type.
        if (cellObject instanceof NCATextArea) {
            Logging.debug("Begin with NCATextArea");
            FieldSupport fs = null;
            if (component instanceof VTextArea)
                fs = new TextAreaSupport((VTextArea) component);
            else
                fs = new TextAreaSupport((LWTextArea) component);
            Logging.debug("setFocus with NCATextArea");
            fs.setFocus();
            Logging.debug("enter with NCATextArea");
            ((TextAreaSupport)fs).enter(value, blocking);
            Logging.debug("End with NCATextArea");
        } 
        else if (cellObject instanceof NCATextField) {
            Logging.debug("Begin with NCATextField");
            // Unlike createFieldSupportObject, entering text uses TextFieldSupport over an
            // LWTextField.
            FieldSupport fs = new TextFieldSupport((LWTextField) component);
            Logging.debug("setFocus with NCATextField");
            fs.setFocus();
            Logging.debug("enter with NCATextField");
            ((TextFieldSupport)fs).enter(value, blocking);
            Logging.debug("End with NCATextField");
        } 
        else if (cellObject instanceof NCAPopList) {
            Logging.debug("Begin with PopList / LWChoice");
            // For pop lists the value is handed to the combo helper as is.
            FieldSupport fs = new ComboSupport((LWChoice) component);
            Logging.debug("setFocus with PopList / LWChoice");
            fs.setFocus();
            Logging.debug("enter with PopList / LWChoice");
            ((ComboSupport)fs).enter(value);
            Logging.debug("End with PopList / LWChoice");
        } 
        else if (cellObject instanceof NCACheckbox) {
            Logging.debug("Begin with NCACheckbox");
            // The string must parse as a boolean, otherwise IllegalParameterValueException is
            // thrown before the checkbox is touched.
            enterCheckboxCell((NCACheckbox)cellObject, castToBoolean(value));
            Logging.debug("End with NCACheckbox");
        }
        else if (cellObject instanceof NCARadioButton) { 
            Logging.debug("Begin with NCARadioButton");
            // A radio cell is selected whatever the value string says.
            FieldSupport fs = new RadioButtonSupport((VRadioButton) component);
            Logging.debug("setFocus with NCARadioButton");
            fs.setFocus();
            Logging.debug("select with NCARadioButton");
            ((RadioButtonSupport)fs).select();
            Logging.debug("End with NCARadioButton");
        } 
        else
            Logging.error("Unknown field: " + cellObject.getClass().getName() + " - " + cellObject);
    }

    /**
     * Finds the cell at a visible row index in the column named by the header. Lookup tries the
     * exact name, then a 1-based column number, then a developer name behind the "dev:=" prefix.
     */
    private NCAObject getCellObjectFromHeader(String colHeader, int rowNum)
            throws ReplayException.IllegalParameterValueException, 
                   ReplayException.ColumnNotFoundException, 
                   ReplayException.ItemNotFoundException {

        // An empty header is a parameter error rather than a missing column.
        if (colHeader.length() == 0)
            throw new ReplayException.IllegalParameterValueException(
                    "The column name is empty.");

        // An exact name match wins, even when the header also looks like a number.
        TableColumn tc = (TableColumn)columnNameToColumn.get(colHeader);
        // Only headers that match no column name go on to the other two lookups.
        if (tc == null) {
            // Probably a number - go over to find column header
            try {
                // A numeric header out of range throws ColumnNotFoundException at once; only a
                // non-numeric header falls through to the developer-name check. Example: "2" in a
                // three-column table gives the second column, while "7" throws.
                String numberedName = columnNumToName(Integer.parseInt(colHeader));
                tc = (TableColumn)columnNameToColumn.get(numberedName);
            }
            catch (NumberFormatException ex) {
                // ignore and continue as usual                
                Logging.debug(ex.getMessage());
            }
            // Try a developer name: remove the prefix (any case) and look up
            // the rest
            if (tc == null && 
                colHeader.regionMatches(true, 0, DEV_NAME_PREFIX, 0, DEV_NAME_PREFIX.length())) {
                String devName = colHeader.substring(DEV_NAME_PREFIX.length());
                tc = (TableColumn)columnNameToColumn.get(devName);
            }
        }
        // All three lookups failed.
        if (tc == null)
            throw new ReplayException.ColumnNotFoundException(
                "Column \"" + colHeader + "\" not found in table " + this);

		// The row must fall within the fields of this column, counted as visible rows.
		if (rowNum < 1 || rowNum > tc.getFieldsCount())
            throw new ReplayException.ItemNotFoundException(
                    "Row " + rowNum + " in column \"" + colHeader +
                    "\" not found in table " + this);

        // Converts the 1-based visible row to the column's 0-based index.
        return tc.get(rowNum - 1);
    }

    /**
     * Checks whether the given NCA object supports activation of table row.
     * Currently checks the title of the object.
     *
     * @param o NCA object to check
     * @return true if the object's title starts with the block name followed
     * by "_DRILLDOWN_RECORD_INDICATOR_".
     */
    private boolean supportsRowActivation(NCAObject o) {
        // A null object or a null title never supports activation.
        if(o == null)
            return false;
        String title = o.getTitle();
        if (title == null)
            return false;
        // Example: block "ORDERS" accepts a title starting with
        // "ORDERS_DRILLDOWN_RECORD_INDICATOR_".
        return title.startsWith(blockName + "_DRILLDOWN_RECORD_INDICATOR_");    
    }
        
    /**
     * Actual work for activating the table row (by double click)
     *
     * @param rowNumber 1-based row number to open
     */
    public void replayActivateRecord(int rowNumber) 
        throws ReplayException {
        // Scroll to the relevant row
        rowNumber = scrollToRow(rowNumber);

        // Search for the object with the required title in the whole dialog
        String identifiers[] = { blockName + "_CURRENT_ROW_" + rowNumber,
                                 blockName + "_CURRENT_RECORD_INDICATOR_" + rowNumber    };
        // Looks through the anchor's siblings under its parent, in the parent's child order.
        List siblings = anchor.getParent().getChildren();
        // Stops at whichever of the two matches comes first.
        for(int i = 0; i < siblings.size(); i++) {
            NCAObject sibling = (NCAObject)siblings.get(i);

            // Stop at a current-row or current-record indicator of this row
            if ( (identifiers[0].equals(sibling.getTitle()) ||
                  identifiers[1].equals(sibling.getTitle()) )) {
                // Meeting an indicator of the current row first ends the search without any
                // double-click.
                return;
            }
            else if (getRecordNum(sibling) == rowNumber &&
                     supportsRowActivation(sibling)) {
                // Found it - activate by double-clicking on the object 
                NCATextField tf = (NCATextField)sibling;
                // The matching sibling is assumed to be a text field; if no sibling matches, the
                // method returns without error.
                UtilsDepot.getReplayUtils().doubleClick(tf.getComponent());

                // No further iterations are needed
                return;
            }
        }
    }


    /**
     * Converts the column number to a name, then opens the dialog by name.
     */
    public void replayOpenDialog(int rowNum, int colNum)
        throws ReplayException {
        replayOpenDialog(rowNum, columnNumToName(colNum));
    }

    /**
     * Opens the list-of-values dialog of a cell, which must resolve to a TextField test object.
     */
    public void replayOpenDialog(int rowNum, String colName)
        throws ReplayException {

        // The row is scrolled into view before the cell is looked up.
        TestObject to = getTestObjectForCell(colName, scrollToRow(rowNum));
        if (to instanceof TextField) {
            ((TextField)to).replayOpenDialog();
        } else {
            // A lookup failure gives null from getTestObjectForCell and also ends up here, as an
            // illegal operation.
            throw new ReplayException.IllegalOperationException(
                "OpenDialog assotiated with illegal table field");
        }
    }

    /**
     * Builds a key event for the softkey label against the focused component and posts it; the
     * table's own cells play no part.
     */
    public void replayInvokeSoftkey(String softkeyLabel)
        throws ReplayException.IllegalParameterValueException {

        // The label is resolved against whatever component has focus now, not against a cell of
        // this table.
        KeyEvent softkeyEvent = 
           SoftkeyUtils.getSoftkeyEvent(LWComponent.getFocusedComponent(), 
                                        softkeyLabel);
        // An unknown label yields no event and is reported as a bad parameter.
        if (softkeyEvent == null) {
            throw new ReplayException.IllegalParameterValueException(
                "Softkey action \"" + softkeyLabel + "\" not found");
        }
        
        // Passes the event to the event queue helper.
        UtilsDepot.getEventQueueUtils().postEvent(
            softkeyEvent, true, -1L);
    }

    /**
     * Retrieves the data of the visible rows in the table
     */
    public MessageSerializable replayGetTableData() {
        // Retrieve table details
        int cols = columns.size();
        // Reads table rows 1 through the visible row count, so the result has the size of the
        // visible window even after scrolling.
        int rows = visibleRowsCount;

        // Indexed as rows by columns, in the order the columns were added.
        TableData ret = new TableData(rows, cols);
        
        int c = 0;
        for (Iterator i = columns.iterator(); i.hasNext(); ) {
            TableColumn col = (TableColumn)i.next();
            String colName = col.getColumnName();
            // A column with a null name leaves its cells null instead of "".
            if (colName != null) {
                for(int r = 0; r < rows; r++) {
                    String fieldValue = "";
                    try {
                        // Each read may scroll the table, since getFieldValue goes through
                        // scrollToRow.
                        fieldValue = getFieldValue(r + 1, colName);
                    } catch (ReplayException re) {}
                    
                    // A failed read stores "", so one bad cell does not stop the rest.
                    ret.setData(r, c, fieldValue);
                }
            }
            // The column index advances even for skipped columns, keeping the data aligned with
            // the column order.
            c++;
        }
        
        return ret;
    }

    /**
     * Retrieves all the column names in the table, one per row
     */
    public MessageSerializable replayGetTableCols() {
        // Retrieve table details
        int cols = columns.size();
        // One column wide, with one row per column name.
        int rows = 1;
        // Arguments are the row count and column count, so the column count here becomes the
        // number of rows.
        TableData ret = new TableData(cols, rows);
        
        int c = 0;
        for (Iterator i = columns.iterator(); i.hasNext(); ) {
            TableColumn col = (TableColumn)i.next();
            String colName = col.getColumnName();
            // Example: columns "Name" and "Qty" become rows 0 and 1 of column 0.
            ret.setData(c,  0, colName);
            c++;
        }
        
        return ret;
    }

    /**
     * Converts the 1-based column number to a name, then defers to the name-based variant.
     */
    public TestObject replayGetFieldItem(int row, int col) 
        throws ReplayException {
        return replayGetFieldItem(row, columnNumToName(col));
    }

    /**
     * Gives the test object for the cell, or null if the lookup fails after scrolling.
     */
    public TestObject replayGetFieldItem(int row, String colName) 
        throws ReplayException {
        // The row is scrolled into view before the cell test object is looked up.
        return getTestObjectForCell(colName, scrollToRow(row));
    }

    /**
     * Converts the 1-based column number to a name, then checks by name.
     */
    public boolean replayIsFieldEditable(int rowNum, int colNum) 
        throws ReplayException {
        return replayIsFieldEditable(rowNum, columnNumToName(colNum));
    }

    /**
     * Only TextField cells can report editable; a failed lookup and every other cell type give
     * false.
     */
    public boolean replayIsFieldEditable(int rowNum, String colName) 
        throws ReplayException {
        TestObject to = getTestObjectForCell(colName, scrollToRow(rowNum));
        if (to instanceof TextField) {
            TextField tf = (TextField)to;
            // A field counts as editable only when it is both enabled and editable.
            return tf.getPropertyEnabled() && tf.getPropertyEditable();
        }

        return false;
    }
    
    /**
     * The table reports an empty class path.
     */
    public String getPropertyClassPath() {
        return "";
    }

    /**
     * Rectangular grid of strings sent to the replay client, written out in row-major order.
     */
    class TableData implements MessageSerializable {
        /**
         * Entries never set stay null.
         */
        String[][] tableData; 
        int rows;
        int cols;
        
        /**
         * The array is sized once here; setData and getData take 0-based indices within it.
         */
        public TableData(int rows, int cols) {
            this.rows = rows;
            this.cols = cols;
            tableData = new String[rows][cols];
        }
        
        /**
         * An index outside the grid throws ArrayIndexOutOfBoundsException.
         */
        public void setData(int row, int col, String value) {
            tableData[row][col] = value;
        }
        
        public String getData(int row, int col) {
            return tableData[row][col];
        }
        
        /**
         * Writes the row and column counts first, so a reader can group the values that follow.
         */
        public void serialize(ParameterList params) {
            params.addElement("rows", rows);
            params.addElement("cols", cols);
            
            // Values follow row by row; a 2 by 2 grid writes (0,0), (0,1), (1,0), (1,1).
            for(int r = 0; r < rows; r++) {
                for(int c = 0; c < cols; c++) {
                    params.addElement(getData(r, c));
                }
            }
        }
        
        public void deserialize(ParameterList params) {
        }
    }
}
