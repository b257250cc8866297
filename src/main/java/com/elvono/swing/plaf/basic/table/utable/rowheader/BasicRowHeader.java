/*
 * Builds a row header for a JTable: a JList whose model reports the table's current row count on
 * each call and shows each row's 1-based number, so index 0 displays 1. The cells are fixed at 50
 * pixels wide, take the table's row height and are drawn by a BasicRowHeaderRenderer. The list is
 * created once in the constructor and handed out through getJList.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader;

import com.elvono.swing.plaf.basic.table.utable.rowheader.renderer.BasicRowHeaderRenderer;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class BasicRowHeader implements RowHeader
{
	JList list = null;
	JTable table = null;
	ListCellRenderer renderer = null;
	public final static int MAX_VALUE = 0xfffe;		// th maxinum number expected to limit

	public BasicRowHeader(JTable t)
	{
		// With a null table the constructor returns early and leaves list null, so getJList then
		// returns null.
		if(t == null) 
		{
			return ;
		}
		
		table = t;
		ListModel bigData = new AbstractListModel()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public int getSize()
			{
				return table == null ? 0 : table.getRowCount();
			}

			@Override
			public Object getElementAt(int index)
			{
				return index + 1;
			}
		};

		list = new JList(bigData);
		list.setFixedCellWidth(50);
		list.setFixedCellHeight(table.getRowHeight());
		list.setCellRenderer(new BasicRowHeaderRenderer(table));
	}

	public BasicRowHeader setHeaderRenderer(ListCellRenderer renderer)
	{
		list.setCellRenderer(renderer);
		return this;
	}
	
	@Override
	public JList getJList()
	{
		return list;
	}
}
