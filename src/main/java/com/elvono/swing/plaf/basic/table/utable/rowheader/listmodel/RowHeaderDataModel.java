/*
 * Lets a row-header model store a value for a given row.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader.listmodel;

public interface RowHeaderDataModel
{
	void setElementAt(java.lang.Object obj, int rowIndex);
}
