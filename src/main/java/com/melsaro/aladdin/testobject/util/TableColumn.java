package com.melsaro.aladdin.testobject.util;

import com.melsaro.aladdin.nca.NCACheckbox;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.nca.NCAPopList;
import com.melsaro.aladdin.nca.NCARadioButton;
import com.melsaro.aladdin.nca.NCATextArea;
import com.melsaro.aladdin.nca.NCATextField;
import com.melsaro.aladdin.testobject.RunTimePropertyAccessor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * This is a helper class that is used to work with table columns of Oracle Forms applications.
 */
public class TableColumn
{
    /**
     * Column name.
     */
    private String columnName;

    /**
     * The list of Oracle Objects that represent fields inside the column.
     */
    private List fields = null;

    /**
     * The type of the fields that are added to the column.
     */
    private Class type = null;

    /**
     * The bounds of the column. The bounds are recalculated each time when a new field is added to the column.
     */
    private Rectangle columnRect = null;

    /**
     * Constructor that creates TableColumn object and associates the just created object
     * with a specific name.
     *
     * @param columnName Column name.
     */
    public TableColumn(String columnName)
    {
        this.columnName = columnName;
        this.fields = new ArrayList();
    }

    /**
     * Adds a field to the column.
     *
     * @param field Field that is to be added to the column.
     * @throws java.lang.ClassCastException Field that should be added to the column has invalid type
     * (for this table).
     */
    public void add(NCAObject field)
            throws ClassCastException
    {
        // A null field is ignored and the column stays unchanged.
        if (field == null)
        {
            return;
        }
        // Only the NCA types accepted by isAllowedColumnType can enter a column.
        if (!isAllowedColumnType(field))
        {
            throw new ClassCastException("Class "
                    + field.getClass().getName()
                    + " is not allowed for Oracle Tables.");
        }

        // recalculate bounds of the test object
        // todo ??? verify correctness of these lines
        Component fldParentCmp = field.getParent().getComponent();
        // The field's bounds are moved into screen coordinates: parent screen location plus the
        // field's offset. For example, parent at (100, 50) and field at (10, 20) give (110, 70).
        Rectangle fldParentBounds = fldParentCmp.getBounds();
        fldParentBounds.setLocation(RunTimePropertyAccessor.getLocationOnScreen(fldParentCmp));
        Rectangle bnd = field.getComponent().getBounds();
        bnd.setLocation(fldParentBounds.x + bnd.x, fldParentBounds.y + bnd.y);

        // The first field fixes the column's exact class, and later fields must match it exactly.
        // The first field's bounds become the starting column rectangle.
        if (fields.size() == 0)
        {
            type = field.getClass();
            columnRect = bnd;
        }
        else if (field.getClass() != type)
        {
            // This throws before the field is added, so a rejected field leaves the fields and
            // bounds untouched.
            throw new ClassCastException("Invalid object class for this table, " + type.getName() + " expected.");
        }

        // add the field to the column
        fields.add(field);

        // recalculate column bounds
        if (columnRect.x > bnd.x)
        {
            columnRect.width += columnRect.x - bnd.x;
            columnRect.x = bnd.x;
        }
        if (columnRect.y > bnd.y)
        {
            columnRect.height += columnRect.y - bnd.y;
            columnRect.y = bnd.y;
        }
        if (columnRect.x + columnRect.width < bnd.x + bnd.width)
            columnRect.width = (bnd.x + bnd.width) - columnRect.x;
        // Each edge grows to cover the new field. For example, column (0, 0, 50, 20) plus field
        // (0, 20, 50, 20) gives height 40.
        if (columnRect.y + columnRect.height < bnd.y + bnd.height)
            columnRect.height = (bnd.y + bnd.height) - columnRect.y;
    }

    /**
     * Gets an iterator for the fields inside the column.
     *
     * @return Iterator for the fields inside the column.
     */
    public Iterator iterator()
    {
        return fields.iterator();
    }

    /**
     * Gets an field by index. Index represents the order in wich the field was added to the table.
     *
     * @param index Item index.
     * @return Field that corresponds to the <code>index</code> parameter .
     * @throws IndexOutOfBoundsException Specified index is out of bounds of the fields count.
     */
    public NCAObject get(int index)
            throws IndexOutOfBoundsException
    {
        // The index follows insertion order. An index out of range throws
        // IndexOutOfBoundsException.
        return (NCAObject) fields.get(index);
    }

    /**
     * Checks whether the column contains a specific field.
     *
     * @param field Field to look for in the column.
     * @return True if the field was found, false otherwise.
     */
    public boolean contains(NCAObject field)
    {
        return fields.contains(field);
    }

    /**
     * Gets an index of a field that is added to the table.
     *
     * @param field Field for determining index.
     * @return Field index or -1 if field not exist in this column.
     */
    public int indexOf(NCAObject field)
    {
        return fields.indexOf(field);
    }

    /**
     * Gets a number of fields in the column.
     *
     * @return Number of fields in the column.
     */
    public int getFieldsCount()
    {
        return fields.size();
    }

    /**
     * Gets the name of the column.
     *
     * @return Column name.
     */
    public String getColumnName()
    {
        return columnName;
    }

    /**
     * Sets the name for the column.
     *
     * @param columnName Column name.
     */
    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    /**
     * bounds of the column based on the fields it contains, recalculated with every new field
     *
     * @return the bounds of the column.
     */
    public Rectangle getBounds()
    {
        // The internal rectangle itself is returned, not a copy, so a caller's changes alter the
        // column bounds. It is null until the first field is added.
        return columnRect;
    }


    // todo this is misplacement!!!
    /**
     * Checks whether have test object class implements interfaces to interact with Oracle forms
     * in the table fields.
     *
     * @param field NCAObject for invesigation.
     * @return True if possible to use Oracle forms API.
     */
    public static boolean isAllowedColumnType(NCAObject field)
    {
        return field instanceof NCATextField
                || field instanceof NCATextArea
                || field instanceof NCAPopList
                || field instanceof NCACheckbox
                || field instanceof NCARadioButton;
    }
}
