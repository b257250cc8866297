/*
 * Table model backed by a scrollable JDBC ResultSet. Each access first moves the shared cursor to
 * the row with absolute(row + 1), then reads or writes by column label. The row count comes from
 * moving to the last row, and edits are written back through updateObject and updateRow. Per-cell
 * editability is kept in a TwoDimensionalArray of TRUE/FALSE flags sized when the data is set. The
 * row-level add, insert, remove and update methods do nothing.
 */
package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import com.elvono.swing.plaf.basic.table.utable.util.TwoDimensionalArray;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

// 以ResultSet為資料來源的TableModel
// 注意事項：ResultSet不可為TYPE_FORWARD_ONLY

public class ResultSetTableModel extends AbstractTableModel implements TableModelExtension
{
	private static final long serialVersionUID = 1L;
	
	public final static int TRUE = 1;
	public final static int FALSE = 0;
	/**
	 * The cursor position is shared state: getRowCount leaves it on the last row, and every cell
	 * access moves it again.
	 */
	private ResultSet rs = null;					// the resultset to be available
	private String[] columnIds = null;				// the column names to get
	private String[] columnNames = null;			// the column names to display
	private TwoDimensionalArray cellEditStatus = null;
	
	public ResultSetTableModel(String[] columnIds, String[] columnNames)
	{
		this.columnIds = columnIds;
		this.columnNames = columnNames;
		this.cellEditStatus = new TwoDimensionalArray();
		// columnIds must be non-null, because its length sets the flag grid's column count.
		this.cellEditStatus.setColumnSize(columnIds.length);
	}
	
	public Object getData()
	{
		return rs;
	}
	
	/**
	 * set all columns in row is Editable or not
	 * 設定該筆資料所有欄位是否能被編輯
	 * @param row
	 * @param isEditable
	 */
	public void setRowEditable(int row, boolean isEditable)
	{
		try
		{
			// JDBC rows are 1-based, so table row 0 is absolute(1). For a row past the end,
			// absolute returns false and nothing is stored.
			if(rs == null || !rs.absolute(row + 1))
			{
				return ;
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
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
		// Data must be set first, and columnIds must be non-null here.
		if(rs == null || column >= columnIds.length)
		{
			return ;
		}

		int result = isEditable ? TRUE : FALSE;
		
		this.cellEditStatus.setObjectInColumn(result, column);
	}
	
	public void setCellEditable(int row, int column, boolean isEditable)
	{
		try
		{
			if(rs == null || column >= columnIds.length || !rs.absolute(row + 1))
			{
				return ;
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		int result = isEditable ? TRUE : FALSE;
		
		this.cellEditStatus.setObject(result, row, column);
	}

	public void setData(Object obj)
	{
		if(obj == null)
		{
			return ;
		}
		try
		{
			if(ResultSet.TYPE_FORWARD_ONLY == ((ResultSet)obj).getType())
			{
				throw new Exception("ResultSet is forward-only.");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		this.rs = (ResultSet)obj;
		try
		{
			// Moving to the last row makes getRow return the row count, for example 10 for ten
			// rows. An empty set has no current row and gives 0.
			rs.last();
			this.cellEditStatus.setRowSize(rs.getRow());//last row
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public int getColumnCount()
	{
		return columnIds == null ? 0 : columnIds.length; 
	}

	@Override
	public int getRowCount()
	{
		if(rs == null)
		{
			return 0;
		}
		else
		{
			try
			{
				this.rs.last();
				return rs.getRow();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames != null && columnNames.length > columnIndex ? columnNames[columnIndex] : null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		try
		{
			// A cell is editable only when the cursor can reach its row, its column lies inside
			// the ids and its stored flag equals TRUE.
			return rs == null 											||
				   !rs.absolute(rowIndex + 1) 								|| 
				   columnIds == null								||
				   columnIndex >= columnIds.length    			?
			       
			       false : 
			       
			      (cellEditStatus.getObject(rowIndex, columnIndex) != null && ((Integer)cellEditStatus.getObject(rowIndex, columnIndex)).intValue() == TRUE);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return true;
		}	
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			if(rs == null 								|| 
			   !this.rs.absolute(rowIndex + 1)
			  )
			{
				return null;
			}
			if(columnIds == null || columnIds.length <= columnIndex)
			{
				return null;
			}
			// Reads by column label from the current row, which absolute has just selected.
			return rs.getObject(columnIds[columnIndex]);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		try
		{
			if(rs == null 				|| 
			   !rs.absolute(rowIndex + 1)	|| 
			   columnIds == null		||
			   columnIndex >= columnIds.length
			  )
			{
				return ;
			}

			// updateObject changes the current row in the result set and updateRow writes it to
			// the database, which requires an updatable result set.
			rs.updateObject(columnIds[columnIndex], value);
			rs.updateRow();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		this.fireTableCellUpdated(rowIndex,columnIndex);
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

	/**
	 * Rows come only from the ResultSet, so these row methods do nothing and getRowData always
	 * returns null.
	 */
	@Override
	public void addRow(Object obj)
	{
	}

	@Override
	public void insertRowAt(Object obj, int rowIndex)
	{
	}

	@Override
	public void removeRowAt(int rowIndex)
	{
	}

	@Override
	public void updateRowAt(Object obj, int rowIndex)
	{
	}

	@Override
	public Object getRowData(int rowIndex)
	{
		return null;
	}

	@Override
	public void addData(Object obj)
	{
	}
}
