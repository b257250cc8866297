/*
 * Table model over a list of row objects, where column ids name what each column reads from a row
 * and column names label the header. Subclasses supply getValueAt and setValueAt, while this class
 * adds, inserts, removes and replaces rows and fires the matching table events. A
 * TwoDimensionalArray holds one TRUE or FALSE flag per cell and is resized or changed alongside
 * the data list; isCellEditable reads it.
 */
package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import com.elvono.swing.plaf.basic.table.utable.util.TwoDimensionalArray;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractListXTableModel extends AbstractTableModel implements TableModelExtension
{
	private static final long serialVersionUID = 1L;
	
	public final static int TRUE = 1;
	public final static int FALSE = 0;
	
	protected List<Object> data = null;				// the Obejct to be available
	protected String[] columnIds = null;			// the attribute names to get
	protected String[] columnNames = null;			// the column names to display
	protected Class<?>[] columnClass = null;		// Class to be get column value 
	
	/**
	 * A cell with no stored flag counts as not editable.
	 */
	protected TwoDimensionalArray cellEditStatus = null;

	public AbstractListXTableModel(String[] columnIds, String[] columnNames)
	{
		// columnIds must be non-null, because its length sets the flag grid's column count.
		this.columnIds = columnIds;
		this.columnNames = columnNames;
		this.cellEditStatus = new TwoDimensionalArray();
		this.cellEditStatus.setColumnSize(columnIds.length);
		this.fireTableStructureChanged();
	}
	/**
	 * set all columns in row is Editable or not
	 * 設定該筆資料所有欄位是否能被編輯
	 * @param row
	 * @param isEditable
	 */
	public void setRowEditable(int row, boolean isEditable)
	{
		if(columnIds == null)
		{
			return ;
		}
		int result = isEditable ? TRUE : FALSE;
		
		this.cellEditStatus.setObjectInRow(result, row);
	}

	/**
	 * set all cells  in column is Editable or not
	 * @param column
	 * @param isEditable
	 */	
	public void setColumnEditable(int column, boolean isEditable)
	{
		if(columnIds == null || column >= columnIds.length)
		{
			return ;
		}

		int result = isEditable ? TRUE : FALSE;
		
		this.cellEditStatus.setObjectInColumn(result, column);
	}

	public void setCellEditable(int row, int column, boolean isEditable)
	{
		if(columnIds == null || column >= columnIds.length)
		{
			return ;
		}

		int result = isEditable ? TRUE : FALSE;
		
		this.cellEditStatus.setObject(result, row, column);
	}

	@SuppressWarnings("unchecked")
	public void setData(Object obj)
	{
		if (obj == null || !(obj instanceof List<?>))
		{
			return;
		}
		// The given list itself is stored, not copied, so later changes to it show in the table.
		// An empty list fires an insert event for rows 0 to -1.
		this.data = (List<Object>)obj;
		this.cellEditStatus.setRowSize(data.size());
		this.fireTableRowsInserted(0, data.size() - 1);
	}
	
	public void addData(Object obj)
	{
		if (obj == null || !(obj instanceof List<?>))
		{
			return;
		}
		if(data == null) 
		{
			data = new ArrayList<Object>();
		}
		
		this.data.addAll((List<?>)obj);
		this.cellEditStatus.setRowSize(data.size());
		// The event covers only the appended rows: 3 existing rows plus a list of 2 gives size 5
		// and fires rows 3 to 4.
		this.fireTableRowsInserted(data.size() - ((List<?>)obj).size(), data.size() - 1);
	}

	public List<?> getData()
	{
		return data;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return super.getColumnClass(columnIndex);
	}
	
	@Override
	public int getColumnCount()
	{
		return columnIds == null ? 0 : columnIds.length;
	}
	
	@Override
	public String getColumnName(int columnIndex)
	{
		// Indices beyond the names array give null, so there can be more column ids than names.
		return columnNames != null && columnNames.length > columnIndex ? columnNames[columnIndex] : null;
	}

	@Override
	public int getRowCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// A cell is editable only when its row and column fall inside the data and the ids and its
		// stored flag equals TRUE. For example, row 1 column 0 with flag 1 gives true, and with no
		// flag gives false.
		return cellEditStatus != null 							&& 
			   data != null  									&&
			   rowIndex < data.size()							&&
			   columnIds != null								&&
			   columnIndex < columnIds.length				?
		       
		       (cellEditStatus.getObject(rowIndex, columnIndex) 	== null ?
		      false : 
		      ((Integer)cellEditStatus.getObject(rowIndex, columnIndex)).intValue() == TRUE)
		      : false;
	}

	@Override
	public void setColumnIds(String[] ids)
	{
		this.columnIds = ids;
	}

	@Override
	public void setColumnNames(String[] names)
	{
		this.columnNames = names;
	}

	/*##	refresh the table content	##*/
	@Override
	public void addRow(Object obj)
	{
		if(obj == null)
		{
			return ;
		}
		
		if(data == null) 
		{
			data = new ArrayList<Object>();
		}
		// With n rows the new row lands at n-1, and the flag grid grows to match before the event
		// fires.
		this.data.add(obj);
		this.cellEditStatus.setRowSize(data.size());
		this.fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	@Override
	public void insertRowAt(Object obj, int rowIndex)
	{
		// rowIndex must be below the current size, so adding at the end has to go through addRow.
		// When there is no list yet, the row is added no matter what rowIndex is.
		if(obj == null || (this.data != null && rowIndex >= this.data.size()))
		{
			return ;
		}
		
		if(this.data == null) 
		{
			this.addRow(obj);
			return ;
		}
		else
		{
			this.data.add(rowIndex, obj);
		}
		// The flag grid gets a row inserted at the same index as the data.
		this.cellEditStatus.insertRowBefore(rowIndex);
		this.fireTableRowsInserted(rowIndex, rowIndex);
	}

	@Override
	public void removeRowAt(int rowIndex)
	{
		if(this.data == null || rowIndex >= this.data.size())
			return ;
		
		// The flag grid row at the same index is removed as well.
		this.data.remove(rowIndex);
		this.cellEditStatus.removeRow(rowIndex);
		this.fireTableRowsDeleted(rowIndex, rowIndex);
	}

	@Override
	public void updateRowAt(Object obj, int rowIndex)
	{
		if(obj == null || this.data == null || rowIndex >= this.data.size())
		{
			return ;
		}
		
		this.data.set(rowIndex, obj);
		this.fireTableRowsUpdated(0, rowIndex);
		
	}
	@Override
	public Object getRowData(int rowIndex)
	{
		// Returns null when there is no list or the index is outside 0 to size-1.
		return (this.data == null || rowIndex < 0 || rowIndex >= this.data.size())
					? null
					: this.data.get(rowIndex);
	}
}
