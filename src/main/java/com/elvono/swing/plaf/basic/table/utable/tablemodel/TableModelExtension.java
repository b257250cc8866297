package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import javax.swing.table.TableModel;

/**
 * TableModel with row-level changes and edit flags. The raw data is passed as Object so each model
 * picks its own type, such as a List or a ResultSet.
 */
public interface TableModelExtension extends TableModel
{
	Object getRowData(int rowIndex);						// get the data with ROW-th
	void addRow(Object obj);								// addRow(Object)
	void insertRowAt(Object obj, int rowIndex);				// insertRow(Object)
	void updateRowAt(Object obj, int rowIndex);				// updateRow(Object)
	void removeRowAt(int rowIndex);							// removeRow(int)
	void setColumnIds(String[] names);						// set the attribute names to get
	void setColumnNames(String[] names);					// set the column names to display
	void setRowEditable(int row, boolean isEditable);		// if the row is editable
	void setColumnEditable(int column, boolean isEditable);	// if the column is editable
	void setCellEditable(int row, int column, boolean isEditable);		// if the [row,column] is editable
	/**
	 * Replaces the current data. addData appends to it instead.
	 */
	void setData(Object obj);								// set the raw data to data model
	void addData(Object obj);								// add the raw data to data model
	Object getData();										// get the raw data from data model
}
