/*
 * Table model whose rows are arbitrary objects; it reads and writes each cell by passing the row
 * object and the column id to ReflectGetValue and ReflectSetValue.
 */
package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import com.elvono.swing.plaf.basic.tools.ReflectGetValue;
import com.elvono.swing.plaf.basic.tools.ReflectSetValue;

public class ObjectTableModel extends AbstractListXTableModel
{
	private static final long serialVersionUID = 1L;

	public ObjectTableModel(String[] columnIds, String[] columnNames)
	{
		super(columnIds, columnNames);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			// Out-of-range cells give null, and a reflection failure is printed and also gives
			// null.
			return data == null || data.size() <= rowIndex || columnIds == null || columnIds.length <= columnIndex ? null
					: ReflectGetValue.self().getValue(this.data.get(rowIndex), this.columnIds[columnIndex]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{

		if (data == null || rowIndex >= data.size() || columnIds == null || columnIndex >= columnIds.length)
			return;

		try
		{
			ReflectSetValue.self().setValue(this.data.get(rowIndex), this.columnIds[columnIndex], value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Only the bounds check returns before this line, so the event still fires after a
		// reflection error has been printed.
		this.fireTableCellUpdated(rowIndex, columnIndex);
	}
}
