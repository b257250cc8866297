/*
 * Table model whose rows are Maps; each column reads and writes the map entry keyed by its column
 * id.
 */
package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import java.util.Map;

public class MapTableModel extends AbstractListXTableModel
{
	private static final long serialVersionUID = 1L;

	public MapTableModel(String[] columnIds, String[] columnNames)
	{
		super(columnIds, columnNames);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Out-of-range cells and null rows read as null, and a row without the key also gives null
		// from Map.get.
		return 	data == null                           	 ||
				data.size() <= rowIndex					 ||
				columnIds == null						 ||
				columnIds.length <= columnIndex		 ?
			
			    null 									 :
			    (data.get(rowIndex) == null ? null : ((Map<Object, Object>)data.get(rowIndex)).get(columnIds[columnIndex]));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if(data == null 						|| 
		   rowIndex >= data.size() 			|| columnIds == null	 ||
		   columnIndex >= columnIds.length
		  )
			return ;
		
		((Map<Object, Object>)this.data.get(rowIndex)).put(this.columnIds[columnIndex], value);
		// The event covers just this one cell, so the view repaints only it.
		this.fireTableCellUpdated(rowIndex, columnIndex);
	}
		
	@Override
	public void addRow(Object obj)
	{
		// The single-row add, insert and update methods quietly ignore anything that is not a Map,
		// null included. setData and addData inherit no such check.
		if(!(obj instanceof Map<?, ?>))
			return ;
		
		super.addRow(obj); 
	}

	@Override
	public void insertRowAt(Object obj, int rowIndex)
	{
		if(!(obj instanceof Map<?, ?>))
		{
			return ;
		}		
		
		super.insertRowAt(obj, rowIndex);
	}

	@Override
	public void updateRowAt(Object obj, int rowIndex)
	{
		if(!(obj instanceof Map<?, ?>))
		{
			return ;
		}
			
		super.updateRowAt(obj, rowIndex);
	}
}
