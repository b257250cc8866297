/*
 * List model holding one Boolean per table row; its size follows the table's current row count,
 * while the flags live in a vector that grows on demand.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader.listmodel;

import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JTable;

public class BooleanListModel extends AbstractListModel implements RowHeaderDataModel
{
	private static final long serialVersionUID = 1L;
	
	private JTable table = null;
	private Vector<Boolean> v = null;

	public BooleanListModel(JTable table)
	{
		this.table = table;
		v = new Vector<Boolean>();
	}

	@Override
	public void setElementAt(Object obj, int rowIndex)
	{
		if (table == null)
			return;

		v.setElementAt((Boolean)obj, rowIndex);
		fireContentsChanged(this, rowIndex, rowIndex);
	}

	@Override
	public Object getElementAt(int index)
	{
		// A read past the vector's end pads it with false up to index: size 2 and index 4 adds
		// three entries. setElementAt depends on this padding, since Vector.setElementAt rejects
		// indices at or beyond its size.
		if(v.size() <= index)
		{
			v.addAll(Collections.nCopies(index + 1 - v.size(), Boolean.FALSE));
		}
		
		return v.get(index);
	}

	@Override
	public int getSize()
	{
		int size = table == null ? 0 : table.getRowCount();
		return size;
	}
	
	public Vector<Boolean> getData()
	{
		return v;
	}

}
