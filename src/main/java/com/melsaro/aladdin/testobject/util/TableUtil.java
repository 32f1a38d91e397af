package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCACheckbox;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCARadioButton;
import com.melsaro.aladdin.nca.NCAScroller;
import com.melsaro.aladdin.nca.NCATextArea;
import com.melsaro.aladdin.nca.NCATextField;
import com.melsaro.aladdin.nca.NCAUtils;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import com.melsaro.aladdin.testobject.Table;
import com.melsaro.jacob.AgentEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import oracle.ewt.lwAWT.lwText.LWTextComponent;

/**
* Assists in forming Table objects out of list of NCAObjects.
 */
public class TableUtil 
{
    /**
     * Only static helpers; no instances.
     */
    private TableUtil()
    {
    }

    /**
     * Forms list of tables from list of NCAObjects
     * @param ncaObjects List of NCAObjects
     * @return List of tables formed from all the ncaObjects
     */
    public static List formTableObjects(List ncaObjects)
    {
        Logging.debug("TableUtil.formTableObjects(): IncludeUnnamedColumns is " + bIncludeUnnamedColumns);
        Logging.debug("TableUtil.formTableObjects(): IncludeTableIndicators is " + bIncludeTableIndicators);
        Logging.debug("TableUtil.formTableObjects(): AlwaysTreatColumnDescriptionAsName is " + bAlwaysTreatColumnDescriptionAsName);
        Logging.debug("TableUtil.formTableObjects(): UseUnderscoreSignForDuplicateColumnNames is " + bUseUnderscoreSignForDuplicateColumnNames);
        Logging.debug("TableUtil.formTableObjects(): IgnoreOracleTableIfDeveloperNamePropertyDisabled is " + bIgnoreOracleTableIfDeveloperNamePropertyDisabled);
        Logging.debug("TableUtil.formTableObjects(): NCAObject count: " + ncaObjects.size());
        // The scroller list goes into a static field before grouping, because the scroller
        // searches in defineTables and createTable read it and findTableScroller removes each
        // scroller it assigns.
        scrollers = findScrollers(ncaObjects);
        Logging.debug("TableUtil.formTableObjects(): count of scrollers: " + scrollers.size());
        List cols = findColumns(ncaObjects);
        Logging.debug("TableUtil.formTableObjects(): count of columns: " + cols.size());
        // Building the tables removes every field placed in a table from ncaObjects, so the
        // caller's list shrinks.
        List resultList = defineTables(cols, ncaObjects);
        Logging.debug("TableUtil.formTableObjects(): Count of created tables: " + resultList.size());
        return resultList;
    }

    // Returns the title part before the last underscore, or null if there is none
    private static String getColumnTitle(NCAObject field) {
        String sRet = field.getTitle();
        if (sRet == null) {
            return null;
        }
        // For "NAME_2" this gives "NAME", for "A_B_C" it gives "A_B", and a title with no
        // underscore gives null.
        int iUnderScore = sRet.lastIndexOf("_");
        sRet = (iUnderScore == -1) ? null : sRet.substring(0, iUnderScore);
        
        Logging.debug("TableUtil.getColumnTitle() => " + sRet + " for " + field);
        
        return sRet;
    }

    /**
     * Converts explicit passed list of NCAObject into tree of rows and columns.
     * @param elems array of ncaObjects received from the framework dump
     * @return list of all columns extracted from provided array
     */
    private static List findColumns(List elems) {
        String str = "TableUtil.findColumns(ncaObjects[" + elems.size() + "]): ";
        Logging.debug(str);
        TreeMap xAxis = new TreeMap();
        Iterator iter = elems.iterator();
        NCAObject obj;
        Rectangle r;
        while (iter.hasNext()) {
            obj = (NCAObject) iter.next();
            r = obj.getComponent().getBounds();

            Logging.debug(str + "[" + obj.getAccessibilityDesc() + "]" + "; " + RunTimePropertyAccessor.rectangleToString(r) + "; NCAObject: " + obj);
            if (!TableColumn.isAllowedColumnType(obj)) {
                Logging.debug(str + "skipped due to !TableColumn.isAllowedColumnType(ncaObject)");
                continue;
            }
            // With IgnoreOracleTableIfDeveloperNamePropertyDisabled set, a single allowed field
            // whose title has no underscore makes the whole call yield no columns, and so no
            // tables. A null title here throws.
            if (bIgnoreOracleTableIfDeveloperNamePropertyDisabled) {
                if ((obj.getTitle().indexOf("_") == -1)) {
                    // according to property title is not configured for current objects set
                    // thus no mercury columns exist
                    Logging.debug(str + "return EMPTY - no DeveloperName enabled");
                    return new ArrayList();
                }
            }
            
            int x = r.x;
            int y = r.y;
            NCAObject p = obj.getParent();
            // While the parent is not showing, its offset is added to the field's offset; the loop
            // ends once p is showing or has no parent.
            while (!p.getComponent().isShowing()) {
                Rectangle rr = p.getComponent().getBounds();
                x += rr.x;
                y += rr.y;
                NCAObject pp = p.getParent();
                Logging.debug(str + "Parent: " + p + "; rectangle " + RunTimePropertyAccessor.rectangleToString(rr));
                if (pp == null) {
                    break;
                }
                p = pp;
            }
            // The parent's hash code is the grouping key, so fields at the same x under different
            // parents never join one column; two parents with equal hash codes would be merged.
            ComparableInteger parent = new ComparableInteger(p.hashCode());
            Rectangle rP = getAbsoluteBounds(p);
            // Keys are absolute: a parent at (100, 200) and a field offset of (10, 30) give the
            // point (110, 230).
            ComparableInteger X = new ComparableInteger(rP.x + x);
            ComparableInteger Y = new ComparableInteger(rP.y + y);
            Logging.debug("TableUtil.findColumns(): Point(" + X.getData() + ", " + Y.getData() + ")");
            Logging.debug(str + "ParenID=" + parent.getData() + " Parent: " + p + "; rectangle " + RunTimePropertyAccessor.rectangleToString(rP) + "; Point(" + X.getData() + ", " + Y.getData() + ")");
            // Fields are grouped by x, then parent id, then y. TreeMap keys keep the scan left to
            // right and top to bottom. A second field at the same x, parent and y replaces the
            // first.
            TreeMap parentSet = (TreeMap) xAxis.get(X);
            if (parentSet == null) {
                //there are no predecessors at this point yet - create not set yet
                parentSet = new TreeMap();
                xAxis.put(X, parentSet);
            }
            TreeMap yAxis = (TreeMap) parentSet.get(parent);
            if (yAxis == null) {
                // there are no predecessors at this point yet - create not set yet
                yAxis = new TreeMap();
                parentSet.put(parent, yAxis);
            }
            yAxis.put(Y, obj);
        }
        // construct a column areas
        List cols = new ArrayList();
        ComparableInteger currentX;
        ComparableInteger currentY;
        Iterator xAxisIter;
        Iterator parentSetIter;
        Iterator yAxisIter;
        TreeMap parentSet;
        TreeMap yAxis;
        NCAObject selObject;
        String sDesc;
        String sPrompt;
        String sTitle;
        Class objectClass;
        NCAObject nxtObject;
        String sNextDesc;
        Class nextClass;
        String sNextPrompt;
        TableColumn col1;
        boolean allowedType;
        int textLength;
        boolean useOnlySecondLevelAnalyse = false;

        Logging.debug(str + "xAxis size: " + xAxis.size());
        
        xAxisIter = xAxis.keySet().iterator();
        while (xAxisIter.hasNext()) {
            currentX = (ComparableInteger) xAxisIter.next();
            parentSet = (TreeMap) xAxis.get(currentX);
            Logging.debug(str + "for X = " + currentX.getData() + "; parentSet size: " + parentSet.size());
            parentSetIter = parentSet.keySet().iterator();
            while (parentSetIter.hasNext()) {
                ComparableInteger parent = (ComparableInteger) parentSetIter.next();
                yAxis = (TreeMap) parentSet.get(parent);
                Logging.debug(str + "ParentId: " + parent.getData() + "yAxis size: " + yAxis.size());
                if (yAxis.size() == 1) {
                    // we have single column only under this parent
                    continue;
                }
                yAxisIter = yAxis.keySet().iterator();
                // currentY is read one step ahead, so the outer loop always holds an unprocessed
                // key. After a break in the inner loop it holds the key that ended the previous
                // column, and that field is tried as the start of the next one. The last key never
                // starts a column, since it could hold only one field.
                currentY = (ComparableInteger) yAxisIter.next();
                while (yAxisIter.hasNext()) {
                    
                    Logging.debug("TableUtil.findColumns(): Y: " + currentY.getData());
                    
                    selObject = (NCAObject) yAxis.get(currentY);
                    
                    Logging.debug("TableUtil.findColumns(): object: " + selObject);
                    
                    objectClass = selObject.getClass();
                    
                    Logging.debug("TableUtil.findColumns(): Class: " + objectClass );
                    
                    sDesc = selObject.getAccessibilityDesc();
                    
                    Logging.debug("TableUtil.findColumns(): Description: " + sDesc );
                    
                    sPrompt = selObject.getPrompt();
                    
                    Logging.debug("TableUtil.findColumns(): Prompt: " + sPrompt );
                    
                    sTitle = selObject.getTitle();
                    
                    Logging.debug("TableUtil.findColumns(): Title: " + sTitle );
                    
                    r = selObject.getComponent().getBounds();
                    
                    Logging.debug("TableUtil.findColumns(): First object rect: " + r );
                    
                    // Reset for each candidate start, since only a start without a description
                    // turns on title-only matching.
                    useOnlySecondLevelAnalyse = false;
                    // With unnamed columns included, a field lacking a description uses its title
                    // prefix instead. From then on only fields that also lack a description may
                    // join, as the break below shows.
                    if (bIncludeUnnamedColumns && sDesc == null) {
                        sDesc = getColumnTitle(selObject);
                        
                        Logging.debug("TableUtil.findColumns(): NEW Description: " + sDesc );

                        useOnlySecondLevelAnalyse = true;
                    }
                    
                    allowedType = true;
                    if (r.width <= 14 && selObject instanceof NCATextField) {
                        // a narrow text field that is empty or read-only is a row indicator
                        LWTextComponent textComponent = (LWTextComponent) selObject.getComponent();
                        boolean editable = textComponent.isEditable();
                        
                        Logging.debug("TableUtil.findColumns(): textField is editable: " + editable );
                        
                        textLength = textComponent.getTextLength();
                        
                        Logging.debug("TableUtil.findColumns(): textField text length: " + textLength );
                        
                        if (textLength == 0 || !editable) {
                            // this is a data indicator - not column
                            allowedType = false;
                            
                            Logging.debug("TableUtil.findColumns(): Indicator found: " + selObject );
                        }
                    }
                    
                    // Indicators still start a column when IncludeTableIndicators is set. A field
                    // with neither a description nor a title prefix never does.
                    if (sDesc != null && (allowedType == true || bIncludeTableIndicators == true)) {
                        // a description is defined, so maybe this is a column...
                        col1 = new TableColumn((sPrompt != null && !bAlwaysTreatColumnDescriptionAsName && !sPrompt.equals("[  ]")) ? sPrompt : sDesc);
                        col1.add(selObject);
                        
                        Logging.debug("TableUtil.findColumns(): First column added (" + selObject + ")" );

                        while (yAxisIter.hasNext()) {
                            currentY = (ComparableInteger) yAxisIter.next();
                            
                            Logging.debug("TableUtil.findColumns(): Next Y: " + currentY.getData() );
                            
                            nxtObject = (NCAObject) yAxis.get(currentY);
                            
                            Logging.debug("TableUtil.findColumns(): object: " + nxtObject );
                            
                            sNextDesc = nxtObject.getAccessibilityDesc();
                            
                            Logging.debug("TableUtil.findColumns(): Next Description: " + sNextDesc );

                            nextClass = nxtObject.getClass();
                            
                            Logging.debug("TableUtil.findColumns(): Next Class: " + nextClass );
                            
                            sNextPrompt = nxtObject.getPrompt();
                            
                            Logging.debug("TableUtil.findColumns(): Next Prompt: " + sNextPrompt );

                            sTitle = nxtObject.getTitle();
                            
                            Logging.debug("TableUtil.findColumns(): Title: " + sTitle );

                            r = nxtObject.getComponent().getBounds();
                            
                            Logging.debug("TableUtil.findColumns(): Next object rect: " + r );
                            
                            // A next field without a description also gets its title prefix, so a
                            // described start compares that prefix against its own description.
                            if (bIncludeUnnamedColumns && sNextDesc == null) {
                                sNextDesc = getColumnTitle(nxtObject);
                                
                                Logging.debug("TableUtil.findColumns(): NEW Next Description: " + sNextDesc );

                            } else if (useOnlySecondLevelAnalyse) {
                                // current column doesn't have accessibility desc - we must compare title of
                                // this column with neighbour columns
                                Logging.debug("TableUtil.findColumns(): BREAK ");
                                break;
                            }
                            
                            // A field joins when it has the same runtime class and an equal
                            // description, and its prompt is either null or equal to a non-null
                            // start prompt. A prompt on the next field with no prompt on the start
                            // ends the column.
                            if (nextClass == objectClass
                                    && sNextDesc != null && sNextDesc.compareTo(sDesc) == 0
                                    && ((sPrompt != null && sNextPrompt != null && sNextPrompt.compareTo(sPrompt) == 0) || sNextPrompt == null)) {
                                // the same type and Description - this is a column
                                if (useOnlySecondLevelAnalyse == false) {
                                    // try to retrieve and compare columns name
                                    String currentColumnName = getColumnTitle(selObject);
                                    String nextColumnName = getColumnTitle(nxtObject);
                                    // Equal descriptions are not enough: when both titles have a
                                    // prefix and the prefixes differ, the column ends. This splits
                                    // neighbouring columns that share a description.
                                    if (currentColumnName != null && nextColumnName != null && currentColumnName.compareTo(nextColumnName) != 0) {
                                        break; // from while
                                    }
                                }
                                col1.add(nxtObject);
                                
                                Logging.debug("TableUtil.findColumns(): Next field added");

                            } else {
                                // this is not a column
                                break; // from while
                            }
                        }
                        if (col1.getFieldsCount() > 1) {
                            // this is the real column (2 or more objects)
                            cols.add(col1);
                            
                            Logging.debug("TableUtil.findColumns(): Column " + cols.size() + " added" );
                            
                            Logging.debug("TableUtil.findColumns(): Column name: " + col1.getColumnName() );
                            
                            Logging.debug("TableUtil.findColumns(): Column coords: " + col1.getBounds().x + ", " + col1.getBounds().y + ", " +
                                    (col1.getBounds().x + col1.getBounds().width) + ", " + (col1.getBounds().y + col1.getBounds().height) );
                            
                        }
                    } else {
                        // this is certanly not a column - we lose last retrieved element here, so Y iterator
                        // corrective call is added to compensate this lost
                        currentY = (ComparableInteger) yAxisIter.next();
                    }
                }
            }
        }
        return cols;
    }

   /**
    * Connects list of TableColumns into one or several tables again by analysing the columns.
    * @param columns list of columns got from underlying dump
    * @param ncaObjects array of ncaObjects got from the framework
    * @return list of all tables formed out of columns list within ncaObjects
    */
    
    private static List defineTables(List columns, List ncaObjects) {
        TableColumn tc = null;
        String str = "TableUtil.defineTables" + "(columns[" + columns.size() + "], ncaObjects[" + ncaObjects.size() + "]): ";
        Logging.debug(str);
        List tableColumnSets = new ArrayList();
        if (columns.size() == 0) {
            // return empty list
            Logging.debug(str + "return empty - no columns found.");
            return tableColumnSets;
        }
        // Each pass takes the first remaining column as the seed of one table and removes it. The
        // loop ends once every column has been placed or has seeded a table.
        while (columns.size() > 0) {
            // take the first column from the list, and try to find additional columns for the table
            Iterator rIt = columns.iterator();
            TableColumn col1 = (TableColumn) rIt.next();
            int len = col1.getFieldsCount();
            if (len == 0) {
                Logging.debug(str + "Column name: [" + col1.getColumnName() + "]; skipped due to no fields.");
                rIt.remove();
                continue;
            }
            Rectangle r1 = col1.getBounds();

            Logging.debug(str + "Column name: [" + col1.getColumnName() + "]=>" + len + "; rect:" + RunTimePropertyAccessor.rectangleToString(r1)
                    + "; type: " + col1.get(0));

            List tableColumnSet = new ArrayList();
            tableColumnSet.add(col1);
            rIt.remove();
            List sharedColumns = new ArrayList();

            Logging.debug(str + "maxTableColumnTopTolerance = " + maxTableColumnTopTolerance);
            Logging.debug(str + "maxTableColumnHeightToleranceTolerance = " + maxTableColumnHeightTolerance);

            while (rIt.hasNext()) {
                tc = (TableColumn) rIt.next();
                // Only columns with the seed's row count are candidates. This is what lets
                // createTable read every column with the seed's field count.
                if (len != tc.getFieldsCount()) {
                    Logging.debug(str + "Next column name: [" + tc.getColumnName() + "]; " + "rows=" + tc.getFieldsCount() + "; " + "will skipped due to incorrect rows number. Expected " + len);
                    continue;
                }
                Rectangle r2 = tc.getBounds();

                Logging.debug(str + "Next column name: [" + tc.getColumnName() + "]; " + "rows=" + len + "; rect:" + RunTimePropertyAccessor.rectangleToString(r2)
                        + "; type: " + tc.get(0));

                int topDiff = Math.abs(r2.y - r1.y);
                int heightDiff = Math.abs(r2.height - r1.height);

                Logging.debug(str + "Top balance: " + topDiff + "; Height balance: " + heightDiff);

                // Both tolerances are strict: with the default of 6, tops 5 apart still match and
                // tops 6 apart do not. Checkbox and text area columns skip the height test.
                if (topDiff < maxTableColumnTopTolerance) {
                    if (heightDiff < maxTableColumnHeightTolerance || tc.get(0) instanceof NCACheckbox
                                || col1.get(0) instanceof NCACheckbox
                                || tc.get(0) instanceof NCATextArea
                                || col1.get(0) instanceof NCATextArea) {
                    // columns belong to the same column and this is a column (second level analysis can be gone ahead)
                    // to check, if columns belong to the same table, we should just approve the bordering scroller
                    // (if any) and the found right (on horizontal axis) scroller (if any) is equal to each other for
                    // both columns.

                    Component fieldCmp = col1.get(0).getComponent();
                    Component nextCmp = tc.get(0).getComponent();

                    NCAScroller closestScrollerToRight = findClosestScrollerToRight(fieldCmp);

                    Logging.debug(str + "The RIGHT scroller for the FIRST column (" + col1.getColumnName() + ")=>" + closestScrollerToRight);

                    NCAScroller nextClosestScrollerToRight = findClosestScrollerToRight(nextCmp);

                    Logging.debug(str + "The RIGHT scroller for the NEXT column (" + tc.getColumnName() + ")=>" + nextClosestScrollerToRight);

                    // Two columns belong together when the scroller found to their right is the
                    // same and the scroller found to their left is the same; two nulls also count
                    // as equal.
                    boolean collBelongTable = (closestScrollerToRight == nextClosestScrollerToRight);
                    if (collBelongTable) {

                        Logging.debug(str + "The RIGHT scrollers are EQUAL to " + nextClosestScrollerToRight);

                        // the first check is passed - look at the other side
                        NCAScroller closestScrollerToLeft = findClosestScrollerToLeft(fieldCmp);

                        Logging.debug(str + "The LEFT scroller for the FIRST column (" + col1.getColumnName() + ")=>" + closestScrollerToLeft);

                        NCAScroller nextClosestScrollerToLeft = findClosestScrollerToLeft(nextCmp);

                        Logging.debug(str + "The LEFT scroller for the NEXT column (" + tc.getColumnName() + ")=>" + nextClosestScrollerToLeft);

                        collBelongTable = (closestScrollerToLeft == nextClosestScrollerToLeft);
                    } else {
                        // the scroller to right is impossible, but the scroller to left could be possible
                        NCAScroller nextClosestScrollerToLeft = findClosestScrollerToLeft(nextCmp);

                        Logging.debug(str + "The RIGHT scrollers are NOT equal. The LEFT scroller for the NEXT column (" + tc.getColumnName() + ")=>"
                                + nextClosestScrollerToLeft);

                        // When the scroller right of the seed is the one left of the next column
                        // (both may be null), the next column joins if nothing is found to its
                        // right. Otherwise it is held as a possible shared column.
                        if (closestScrollerToRight == nextClosestScrollerToLeft) {
                            if (nextClosestScrollerToRight == null) {
                                collBelongTable = true;
                            } else {

                                Logging.debug(str + "Column (" + tc.getColumnName() + ") added to sharedColumns");

                                sharedColumns.add( tc ); // may be it is a shared column between two tables
                            }
                        }
                    }
                    if (collBelongTable) {
                        // add this column to the table list
                        Logging.debug(str + "column: " + tc.getColumnName() + " added.");
                        tableColumnSet.add(tc);
                        // Removing through the iterator keeps the scan going and stops this column
                        // from seeding another table.
                        rIt.remove();
                    } else {
                        Logging.debug(str + "ATTENTION column: " + tc.getColumnName() + " was NOT added to the table");
                    }
                    }
                }
            }

            // Shared columns stay in columns during the scan; those accepted below are taken out
            // of it.
            if (sharedColumns.size() > 0) {

                Logging.debug("TableUtil.defineTables(): Trying to find a table the shared columns belong to.");

                // shared columns will be searched only if table name is congruent with shared column name prefix
                // we try to collect shared columns belonging to the same table only for table (not for separate indicator)
                String tableName = createTableName( tableColumnSet );
                if (tableName != null) {
                    // shared column belongs to table column
                    for (int scsn = sharedColumns.size() - 1; scsn >= 0; --scsn) {
                        TableColumn sharedColumn = (TableColumn) sharedColumns.get( scsn );
                        String sharedColumnName = sharedColumn.get(0).getTitle();
                        // Only shared columns whose first title starts with the table name stay
                        // candidates. With the fallback name, that means titles starting with
                        // "Table".
                        if (!sharedColumnName.startsWith( tableName )) {
                            // this column shouldn't be taken into account
                            sharedColumns.remove( scsn );
                        }
                    }

                    // The first two candidates are compared by the common prefix of their first
                    // titles. While it equals the table name, the first candidate joins the table
                    // and is dropped from both lists; the first mismatch stops the loop.
                    while ( sharedColumns.size() > 1 ) {
                        TableColumn f1 = ((TableColumn) sharedColumns.get(0));
                        TableColumn f2 = ((TableColumn) sharedColumns.get(1));
                        List twoColumnList = new ArrayList();
                        twoColumnList.add( f1.get(0) );
                        twoColumnList.add( f2.get(0) );
                        String text = NCAUtils.getTitlesCommonPrefix(twoColumnList.iterator());

                        if (text != null && text.equals(tableName)) {
                            // this is a shared column
                            tableColumnSet.add( f1 );
                            int fi = columns.indexOf( f1 );

                            Logging.debug("TableUtil.defineTables(): Searched shared column " + f1.getColumnName() + "; column hash = " + f1.hashCode() + "; found column index = " + fi);

                            if (fi != -1) {
                                columns.remove( fi );
                                Logging.debug("TableUtil.defineTables(): Shared column removed");
                            }
                            sharedColumns.remove( 0 );
                        } else {
                            // the column belongs to another table
                            Logging.debug("TableUtil.defineTables(): Common prefix found: " + text);
                            break;
                        }
                    }
                    // A single remaining candidate joins the table with no check beyond the prefix
                    // filter above.
                    if (sharedColumns.size() == 1) {
                        tableColumnSet.add( sharedColumns.get(0) );
                        columns.remove( sharedColumns.get(0) );
                    }
                }
            }

            // A lone checkbox or radio button column is dropped. Any set of two or more columns,
            // or a single column of another type, becomes a table.
            if (tableColumnSet.size() > 1 || (!(col1.get(0) instanceof NCACheckbox) && !(col1.get(0) instanceof NCARadioButton))) {
                tableColumnSets.add(tableColumnSet);
            }
        }
        List resultList = new ArrayList();
        // Tables are built only after all grouping, in the order their seeds were taken. This is
        // also the order in which they claim scrollers.
        for (int tbi = 0; tbi < tableColumnSets.size(); ++tbi ) {
            resultList.add( createTable((List) tableColumnSets.get(tbi), ncaObjects) );
        }
        return resultList;
    }

   /**
    * Creates table object out of tablesList and returns the table object
    * @param tableColumns list of tableColumns to create the table from
    * @param ncaObjects array of ncaObjects got from the framework (may be modified, so if
    * custom method accesses this list after or outside this method - this list will be different at this point
    * in time)
    * @return table formed out of the columns
    */
    private static Table createTable(List tableColumns, List ncaObjects) {
        NCAObject selObject;
        TableColumn col1 = ((TableColumn) tableColumns.get(0));
        selObject = col1.get(0);
        // Every column has this field count, since defineTables only groups columns of equal
        // length.
        int fieldsCount = col1.getFieldsCount();

        Logging.debug("TableUtil.createTable(): fieldsCount: " + fieldsCount );
        
        int columnsCount = tableColumns.size();

        Logging.debug("TableUtil.createTable(): columnsCount: " + columnsCount );
        
        String tableName = createTableName(tableColumns);

        Logging.debug("TableUtil.createTable(): tableName: " + tableName );
        
        Map titleToObject = new HashMap();

        Table ot = Table.newInstance(selObject, tableName, titleToObject, fieldsCount);

        Logging.debug("TableUtil.createTable(): table " + ot );
        
        Map columnNameSuffixes = new HashMap();
        Integer oldSuffixCount;

        // add all the testobjects to the map and delete columns from the tree

        for (int ci = 0; ci < columnsCount; ++ci) {
            TableColumn tc = (TableColumn) tableColumns.get(ci);

            for (int fi = 0; fi < fieldsCount; ++fi) {
                // add testobjects to the map
                selObject = tc.get(fi);
                // Fields are keyed by title, so a later field with the same title replaces the
                // earlier one in the map.
                titleToObject.put(selObject.getTitle(), selObject);
                ncaObjects.remove(selObject);
            }
            String  sColumnName = tc.getColumnName();
            // Repeated column names get a suffix. With underscores the names run NAME, NAME_1,
            // NAME_2. Otherwise the suffix is @@ plus the 1-based column position, so a repeat at
            // index 3 becomes NAME@@4.
            if ((oldSuffixCount = (Integer)columnNameSuffixes.get(sColumnName)) != null) {
                // we must add some text to column name, because this column name is already used it this table
                if (bUseUnderscoreSignForDuplicateColumnNames) {
                    columnNameSuffixes.put(sColumnName, new Integer(oldSuffixCount.intValue() + 1));
                    sColumnName += "_" + oldSuffixCount.intValue();
                } else {
                    sColumnName += "@@" + (ci+1);
                }
                tc.setColumnName(sColumnName);
            }
            // The suffixed name is recorded as well, so a later column with exactly that name is
            // suffixed in turn.
            columnNameSuffixes.put(sColumnName, new Integer(1));
            ot.addColumn(tc);

            Logging.debug("TableUtil.createTable(): " + ci + " Column name: '" + sColumnName + "' coordinates: " + 
                                tc.getBounds().x + ", " + tc.getBounds().y + ", " + (tc.getBounds().x + tc.getBounds().width) + ", " +
                                (tc.getBounds().y + tc.getBounds().height) );
            
        }
        
        Logging.debug("TableUtil.createTable(): Count of columns: " + ot.getPropertyColumns() );
 
        // find a scroller for the table
        NCAScroller tableScroller = findTableScroller(ot);
        if (tableScroller != null) {
            ot.setScroller(tableScroller);
        } else {
            
            Logging.debug("TableUtil.createTable(): ATTENTION!!! Couldn't find scroll bar for table \"" + ot + "\"");
            
        }
        return ot;
    }

   /**
    * Creates table name out of contents of TableColumns list
    * @param set columns list the table is created from.
    * @return name of future table
    */
    private static String createTableName(List set) {
        String tableName = "";
        // set must hold at least one column with at least one field, and that field's title must
        // not be null.
        String columnName = ((TableColumn) set.get(0)).get(0).getTitle();

        // Only a title containing an underscore leads to the common prefix of each column's first
        // title. Otherwise, or when that prefix is null or empty, the name is "Table", so the
        // result is never null or empty.
        if (columnName.indexOf("_") != -1) {
            // our mercury name mode is On - using of custom algorithm of retrieving the table name
            int columnCount = set.size();
            List tmp = new ArrayList();
            for (int i = 0; i < columnCount; ++i) {
                tmp.add(((TableColumn) set.get(i)).get(0));
            }
            columnName = NCAUtils.getTitlesCommonPrefix(tmp.iterator());

            if (columnName != null && columnName.length() > 0) {
                tableName = columnName;
            }
        }
        if (tableName.length() == 0) {
            tableName = "Table";
        }

        Logging.debug("TableUtil.createTableName(): => " + tableName );

        return tableName;
    }

    /**
     * Integer division rounds down: (10, 20, 5, 7) gives the centre (12, 23).
     */
    private static Point getBoundsCenter(Rectangle r) {
        return new Point (r.x + r.width / 2, r.y + r.height / 2);
    }
    
    /**
    * Finds a scroll bar for the table
    * @param table descriptor of oracle object
    * @return ncattscroller that maps to current oracle table
    */
    private static NCAScroller findTableScroller (Table table) {
        table.getGuiComponent();
        int tableSizeWidth = table.getRectangle().getAbsoluteBounds().width;
        Rectangle tableRect = table.getRectangle().getAbsoluteBounds();

        Logging.debug("TableUtil.findTableScroller(): tableRect: " + tableRect );

        Point tableCenter = getBoundsCenter(tableRect);
        
        Logging.debug("TableUtil.findTableScroller(): tableCenter: " + tableCenter );

        NCAScroller rightScroll = null;
        NCAScroller leftScroll = null;
        double currentScrollerDistance;
        // Integer.MAX_VALUE marks a side that has no scroller yet.
        double rightScrollerDistance = Integer.MAX_VALUE;
        double leftScrollerDistance = Integer.MAX_VALUE;

        Iterator scIt = scrollers.iterator();
        while (scIt.hasNext()) {
            //get first scroller
            NCAScroller s = (NCAScroller) scIt.next();
            Rectangle scrollerRect = getAbsoluteBounds(s);

            Logging.debug("TableUtil.findTableScroller(): scrollerBounds: " + scrollerRect + " " + s );

            // The test point uses the table's horizontal centre and the scroller's vertical
            // centre. In effect, only the scroller's vertical middle must fall within the table's
            // vertical span.
            if (tableRect.contains(tableRect.x + tableRect.width / 2, scrollerRect.y + scrollerRect.height / 2)) {
                // check only scrollers whose vertical center lies within the table

                 Point scrollerCenter = getBoundsCenter( scrollerRect );

                 Logging.debug("TableUtil.findTableScroller(): scrollerCenter: " + scrollerCenter );
 
                 // calculate the distance between table and scroller
                currentScrollerDistance = tableCenter.distance(scrollerCenter);

                Logging.debug("TableUtil.findTableScroller(): currentScrollerDistance: " + currentScrollerDistance );

                // A scroller centred exactly on the table's centre x counts as right.
                if ((tableCenter.x <= scrollerCenter.x) && 
                     ((rightScroll == null) || (rightScrollerDistance > currentScrollerDistance))) {
                     rightScroll = s;
                     rightScrollerDistance = currentScrollerDistance;
                }
                if ((tableCenter.x > scrollerCenter.x) && 
                     ((leftScroll == null) || (leftScrollerDistance > currentScrollerDistance))) {
                     leftScroll = s;
                     leftScrollerDistance = currentScrollerDistance;
                }
            } else {

                Logging.debug("TableUtil.findTableScroller(): skipping due to Y coordinate." );

           }
        }

        Logging.debug("TableUtil.findTableScroller(): leftScroll: " + leftScroll );

        Logging.debug("TableUtil.findTableScroller(): rightScroll: " + rightScroll );

        NCAScroller sFound;
        // On equal distance the right scroller wins; with none on either side the result is null.
        if (rightScrollerDistance > leftScrollerDistance) {
            // return left scroller - it is closer
            sFound = leftScroll;
        } else {
            sFound = rightScroll;
        }

        Logging.debug("TableUtil.findTableScroller() => " + sFound );

        if (sFound != null) {
            // The chosen scroller leaves the shared list, so no later table can take it.
            scrollers.remove( sFound );
        }
        return sFound;
    }

   /**
    * Returns rectangle absolute coordinates on screen
    * @param ncaObject descriptor of oracle object
    * @return absolute screen bounds
    */
    private static Rectangle getAbsoluteBounds(NCAObject ncaObject) {
        return getAbsoluteBounds(ncaObject.getComponent());
    }

   /**
    * Returns rectangle absolute coordinates on screen
    * @param component AWT component on the application
    * @return absolute screen bounds for the requested component
    */
    private static Rectangle getAbsoluteBounds(Component component) {
        // Component.getBounds returns a new Rectangle, so moving it to the screen location leaves
        // the component untouched; width and height are kept.
        Rectangle bounds = component.getBounds();
        Point p = RunTimePropertyAccessor.getLocationOnScreen (component);
        bounds.setLocation(p);
        return bounds;
    }

   /**
    * Searches closest scroller to the right of the component
    * @param component AWT component on the application
    * @return closest towards right NCAScroller or null if no scrollers found at all
    */
    private static NCAScroller findClosestScrollerToRight(Component component) {
        return findClosestScroller(component, true);
    }

   /**
    * Searches closest scroller to the left of the component
    * @param component AWT component on the application
    * @return closest towards left NCAScroller or null if no scrollers found at all
    */
    private static NCAScroller findClosestScrollerToLeft(Component component) {
        return findClosestScroller(component, false);
    }

   /**
    * Searches closest scroller to the right or to the left of the component
    * @param component AWT component on the application
    * @param goToRight if set direction of search is towards right otherwise left
    * @return Closest scroller or null if no scrollers found at all
    */
    private static NCAScroller findClosestScroller (Component component, boolean goToRight) {
        Point columnLocation = RunTimePropertyAccessor.getLocationOnScreen (component);

        Logging.debug("TableUtil.findClosestScroller(): column location:" + columnLocation + "Absolute Bounds: " + getAbsoluteBounds(component) );

        double sX = 0.0;
        NCAScroller foundScroller = null;

        Iterator iter = scrollers.iterator();
        while (iter.hasNext()) {
            NCAScroller s = (NCAScroller) iter.next();
            Rectangle r = getAbsoluteBounds(s);

            Logging.debug("TableUtil.findClosestScroller(): current scroller RECT " + r + " " + s );

            // A scroller counts only if it covers the column's top plus 4 vertically and is more
            // than one unit wide; with a column top at y=100 the scroller must cover y=104.
            if (!r.contains(r.x + 1, columnLocation.y + 4)) {

                Logging.debug("TableUtil.findClosestScroller(): skipping due to RECT is not contain " + new Point(r.x + 1, columnLocation.y + 4) );

                continue;
            }
            if (goToRight) {
                // find a scroller right from the column
                if (r.x >= columnLocation.x && (foundScroller == null || r.x < sX)) {
                    foundScroller = s;
                    // A later match must lie nearer than the one found, so the result is the
                    // nearest scroller on the right; at equal x the first one stays.
                    sX = r.x;
                }
            } else {
                // find a scroller left from the column
                if (r.x < columnLocation.x && (foundScroller == null || r.x > sX)) {
                    // Same rule on the left: with scrollers at x=50 and x=30 and the column at
                    // x=100, the result is the one at 50, in either list order.
                    foundScroller = s;
                    sX = r.x;
                }
            }
        }

        Logging.debug("TableUtil.findClosestScroller(): => " + foundScroller );

        return foundScroller;
    }

    /**
     * Finds list of scrollers from the list of ncaObjects.
     * @param ncaObjects List of NCAObjects in which scrollers are searched
     * @return List of scrollers found in ncaObjects
     */
    private static List findScrollers(List ncaObjects) {
        Logging.debug("TableUtil.findScrollers()...");
        List scroll = new ArrayList();
        NCAObject selObject;

        Iterator selObjectIter = ncaObjects.iterator();
        while( selObjectIter.hasNext()) {
            selObject = (NCAObject) selObjectIter.next();
            if (selObject instanceof NCAScroller) {
                // add a new scroller to the scroller list in the application
                scroll.add(selObject);

                Rectangle r = getAbsoluteBounds(selObject);

                Logging.debug("TableUtil.findScrollers(): found Scroller: " + selObject.toString() + 
                                "; coords (" + r.x + ", " + r.y + ", " + (r.x + r.width) + ", " + (r.y + r.height) + ")");

            }
        }

        Logging.debug("TableUtil.findScrollers() returns " + scroll );
        
        return scroll;
    }

    
    /**
     * Accessory class that is able to work with integers as Comparable
     */
    private static class ComparableInteger implements Comparable {
        private Integer value = null;

        public ComparableInteger(int o) {
            value = new Integer(o);
        }

        public int getData() {
            return value.intValue();
        }

        /**
         * Compares without subtraction, so keys of opposite sign near the int limits cannot
         * overflow. TreeMap lookups use only this method, not equals or hashCode.
         */
        public int compareTo(Object o) {
            ComparableInteger capsule = (ComparableInteger) o;
            if (getData() < capsule.getData()) {
                return -1;
            } else if (getData() > capsule.getData()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Set anew by each formTableObjects call and shrunk as tables claim scrollers.
     */
    private static List scrollers;
    /**
     * Read once when the class loads. Boolean.valueOf gives true only for "true" in any letter
     * case, so an unset or other value means false.
     */
    private static boolean bIncludeUnnamedColumns = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("IncludeUnnamedColumns")).booleanValue();
    private static boolean bIncludeTableIndicators = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("IncludeTableIndicators")).booleanValue();
    private static boolean bAlwaysTreatColumnDescriptionAsName = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("AlwaysTreatColumnDescriptionAsName")).booleanValue();
    private static boolean bUseUnderscoreSignForDuplicateColumnNames = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("UseUnderscoreSignForDuplicateColumnNames")).booleanValue();
    /**
     * Unset means 6. A value that is not an integer makes class initialization fail with a
     * NumberFormatException wrapped in an ExceptionInInitializerError.
     */
    private static int maxTableColumnTopTolerance = (AgentEnvironment.getInstance().getProperty("TableColumnTopTolerance") == null) ? 6 : Integer.valueOf(AgentEnvironment.getInstance().getProperty("TableColumnTopTolerance")).intValue();
    private static int maxTableColumnHeightTolerance = (AgentEnvironment.getInstance().getProperty("TableColumnHeightTolerance") == null) ? 6 : Integer.valueOf(AgentEnvironment.getInstance().getProperty("TableColumnHeightTolerance")).intValue();
    private static boolean bIgnoreOracleTableIfDeveloperNamePropertyDisabled = Boolean.valueOf(AgentEnvironment.getInstance().getProperty("IgnoreOracleTableIfDeveloperNamePropertyDisabled")).booleanValue();
}
