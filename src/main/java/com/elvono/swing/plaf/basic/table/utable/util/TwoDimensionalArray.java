/*
 * Stores a grid of objects column by column, growing on demand, and keeps per-row, per-column and
 * whole-grid default values so that filling a whole row, column or the grid is recorded once.
 * Index -1 means every row or every column in the set and remove methods. Writes fill cells where
 * they can, and getObject fills any still-empty cell from the defaults, trying the column default,
 * then the row default, then the grid default. rowSize and columnSize are the logical bounds;
 * column vectors may be null or short until getRowArray pads them.
 */
package com.elvono.swing.plaf.basic.table.utable.util;

import java.util.Vector;

public class TwoDimensionalArray {
    
    /**
     * Outer vector is indexed by column, each inner vector by row; a column slot stays null until
     * something creates it.
     */
    private Vector<Vector<Object>> array;
    
    private int rowSize = 0;
    
    private int columnSize = 0;
    
    /**
     * 在一个嵌套数组里，可能第i列的所有值一样，或者第j行的所有值一样，
     * 或者整个数组中所有值都一样，这几个字段可以在设置数组中某个值时，
     * 不用去更新涉及到的所有值了
     */
    private Vector<Object> allSameObjectInRow = new Vector<Object>();
    
    private Vector<Object> allSameObjectInColumn = new Vector<Object>();
    /**
     * Grid-wide default, set when a row or column write uses index -1 and consulted last in
     * getObject.
     */
    private Object totalObject = null;
    
    public TwoDimensionalArray () {
        array = new Vector<Vector<Object>>();
    }
    /**
     * Only grows; new column slots start null and get their row vectors lazily.
     */
    public TwoDimensionalArray setColumnSize (int size) {
        if (size > this.columnSize) {
            array.setSize(size);
            allSameObjectInColumn.setSize(size);
            this.columnSize = size;
        }
        return this;
    }
    /**
     * Only grows; pads every existing column, creating null ones, while columns added later are
     * padded by getRowArray on first use.
     */
    public TwoDimensionalArray setRowSize (int size) {
        if (size > rowSize) {
            if (array.size() != 0 && size > 0) {
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i) == null)
                        array.set(i, new Vector<Object>());
                    array.get(i).setSize(size);
                }
            }
            allSameObjectInRow.setSize(size);
            rowSize = size;
        }
        return this;
    }
    public void setObjectInRow (Object obj, int rowIndex) {
        if (rowSize <= rowIndex) {
            rowSize = rowIndex + 1;
            allSameObjectInRow.setSize(rowSize);
        }
        Vector<Object> v = null;
        // With columnSize 0 the loop body never runs, so no cell and no row default is recorded.
        for (int column = 0; column < columnSize; column++) {
            v = getRowArray(column);
            if (rowIndex > -1) {
                v.set(rowIndex,  obj);
                allSameObjectInRow.set(rowIndex, obj);
            } else if (rowIndex == -1) {
                this.totalObject = obj;
                for (int row = 0; row < rowSize; row++) {
                    v.set(row, obj);
                    allSameObjectInRow.set(row, obj);
                }
            }
        }
    }
    public void setObjectInColumn (Object obj, int columnIndex) {
        // Example: with columnSize 1 and rowSize 3, setObjectInColumn(x, 2) raises columnSize to 3
        // and creates column 2 with three slots all holding x.
        if (columnSize <= columnIndex) {
            columnSize = columnIndex + 1;
            array.setSize(columnSize);
            allSameObjectInColumn.setSize(columnSize);
        }
        if (columnIndex > -1) {
            setObjectInOneColumn(obj, columnIndex);
        } else if (columnIndex == -1) {
            this.totalObject = obj;
            for (int column = 0; column < columnSize; column++)
                setObjectInOneColumn(obj, column);
            return;
        }
    }
    private void setObjectInOneColumn (Object obj, int columnIndex) {
        Vector<Object> column = getRowArray(columnIndex);
        allSameObjectInColumn.set(columnIndex, obj);
        for (int i = 0; i < rowSize; i++) {
            column.set(i, obj);
        }
    }
    /**
     * Returns the vector for one column, creating it if null and padding it with nulls up to
     * rowSize; the index must be below array.size().
     */
    private Vector<Object> getRowArray (int columnIndex) {
        Vector<Object> v = array.get(columnIndex);
        if (v == null) {
            v = new Vector<Object>();
            array.set(columnIndex, v);
        }
        if (v.size() < rowSize) {
            v.setSize(rowSize);
        }
        return v;
    }
    /**
     * columnIndex is checked first, so (-1, -1) fills the whole grid through setObjectInRow.
     */
    public void setObject (Object obj, int rowIndex, int columnIndex) {
        if (-1 == columnIndex) {
            setObjectInRow(obj, rowIndex);
        } else if (-1 == rowIndex) {
            setObjectInColumn(obj, columnIndex);
        } else {
            // 列和行都按需扩大，各列与行、列的默认值一起扩大
            setColumnSize(columnIndex + 1);
            setRowSize(rowIndex + 1);
            getRowArray(columnIndex).set(rowIndex, obj);
        }
    }
    public Object getObject (int rowIndex, int columnIndex) {
        // Out-of-range and negative indexes give null instead of throwing.
        if (rowSize <= rowIndex || columnSize <= columnIndex) {
            return null;
        } else if (rowIndex < 0 || columnIndex < 0) {
            return null;
        } else {
            Vector<Object> r = array.get(columnIndex);
            if (r == null)
                r = getRowArray(columnIndex);
            if (r.size() == 0)
                return null;
            // The default found is written into the cell, so later reads return it directly even
            // if the defaults change afterwards.
            if (r.get(rowIndex) == null) {
                if (allSameObjectInColumn.get(columnIndex) != null)
                    r.set(rowIndex, allSameObjectInColumn.get(columnIndex));
                else if (allSameObjectInRow.get(rowIndex) != null)
                    r.set(rowIndex, allSameObjectInRow.get(rowIndex));
                else if (totalObject != null)
                    r.set(rowIndex, totalObject);
            }
            return r.get(rowIndex);
        }
    }
    
    /**
     * Shifts later rows up in the row defaults and in every column long enough to hold rowIndex;
     * -1 clears the grid but keeps columnSize.
     */
    public void removeRow (int rowIndex) {
        if (rowIndex > -1) {
            if (rowIndex < rowSize) {
                allSameObjectInRow.removeElementAt(rowIndex);
                for (int column = 0; column < columnSize; column++) {
                    Vector<Object> r = array.get(column);
                    if (r != null && r.size() > rowIndex) {
                        r.removeElementAt(rowIndex);
                    }
                }
            }
            rowSize--;
        } else if (rowIndex == -1) {
            removeAllObject();
        }
    }
    /**
     * Shifts later columns left along with their defaults; -1 clears everything and also resets
     * columnSize to 0.
     */
    public void removeColumn (int columnIndex) {
        if (columnIndex > -1) {
            if (columnIndex < columnSize) {
                allSameObjectInColumn.removeElementAt(columnIndex);
                array.removeElementAt(columnIndex);
            }
            columnSize--;
        } else if (columnIndex == -1) {
            removeAllObject();
            columnSize = 0;
        }
    }
    /**
     * Keeps columnSize with null column slots, drops all rows and every default, and sets rowSize
     * to 0.
     */
    public void removeAllObject () {
        array.removeAllElements();
        array.setSize(columnSize);
        allSameObjectInRow.removeAllElements();
        allSameObjectInColumn.removeAllElements();
        allSameObjectInColumn.setSize(columnSize);
        totalObject = null;
        rowSize = 0;
    }
    /**
     * Inserted cells are null with a null row default, so getObject can only fill them from the
     * column or grid default.
     */
    public void insertRowBefore (int rowIndex) {
        rowSize++;
        if (rowIndex <= allSameObjectInRow.size())
            allSameObjectInRow.add(rowIndex, null);
        Vector<Object> r = null;
        for (int column = 0; column < columnSize; column++) {
            r = getRowArray(column);
            r.add(rowIndex, null);
        }
    }
    /**
     * The new column has no default and is padded to rowSize by getRowArray on first use.
     */
    public void insertClolumnBefore (int columnIndex) {
        columnSize++;
        array.add(columnIndex, new Vector<Object>());
        allSameObjectInColumn.add(columnIndex, null);
    }
}
