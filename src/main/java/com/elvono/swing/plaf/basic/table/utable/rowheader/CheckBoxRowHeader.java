/*
 * Builds a row header of numbered check boxes for a JTable, backed by a BooleanListModel that
 * keeps one Boolean flag per row. A mouse listener on the list flips the clicked row's flag, sets
 * the shared renderer's box to match, and selects that table row when the flag turns on. getData
 * exposes the flag vector, and clearSelection sets the stored flags back to false.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader;

import com.elvono.swing.plaf.basic.table.utable.rowheader.listmodel.BooleanListModel;
import com.elvono.swing.plaf.basic.table.utable.rowheader.renderer.CheckBoxRowHeaderRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class CheckBoxRowHeader implements RowHeader
{
	JList list = null;
	JTable table = null;
	ListCellRenderer renderer = null;
	BooleanListModel headerModel = null;
	
	public final static int MAX_VALUE = 0xfffe;		// th maxinum number expected to limit

	public CheckBoxRowHeader(JTable t)
	{
		// A null table leaves every field null, and getData then returns null.
		if(t == null) 
		{
			return ;
		}
		
		table = t;

		headerModel = new BooleanListModel(table);
		list = new JList(headerModel);
		
		list.setFixedCellWidth(50);
		// The row height is read once here, so later changes to the table's row height do not
		// reach the list.
		list.setFixedCellHeight(table.getRowHeight());
		list.setCellRenderer(new CheckBoxRowHeaderRenderer(table));
		
		MouseListener mouseListener =   new MouseAdapter() 
        {
            Boolean b;
            
            public void mouseClicked(MouseEvent e) 
            {
                // The toggle runs only while the list still uses a CheckBoxRowHeaderRenderer; once
                // setHeaderRenderer installs another renderer, clicks do nothing.
                renderer = list.getCellRenderer();
                if (renderer instanceof CheckBoxRowHeaderRenderer)
                {
        	    	int index     = list.locationToIndex(e.getPoint());
                    // no rows: nothing to tick
                    if (index < 0)
                        return;
                    b = (Boolean) list.getModel().getElementAt(index);
                    
                    ((BooleanListModel)list.getModel()).setElementAt(!b, index);
                    ((CheckBoxRowHeaderRenderer)renderer).getBox().setSelected(!b);
                    
                    // b holds the value before the click. Clicking unchecked row 2 stores true and
                    // selects table row 2 alone, while unchecking a row leaves the table selection
                    // as it is.
                    if(!b)
                    	table.setRowSelectionInterval(index, index);
                    
                    list.repaint();
                }
            }
        };
        list.addMouseListener(mouseListener);
	}

	public CheckBoxRowHeader setHeaderRenderer(ListCellRenderer renderer)
	{
		list.setCellRenderer(renderer);
		return this;
	}
	
	@Override
	public JList getJList()
	{
		return list;
	}

	public Vector<Boolean> getData()
	{
		return headerModel == null ? null : headerModel.getData();
	}
	
	public void clearSelection()
	{
		// This covers only the indices the model has already padded by reading them, because the
		// vector grows lazily in getElementAt.
		int size = headerModel.getData().size();
		for(int i = 0; i < size; i++)
		{
			headerModel.setElementAt(new Boolean(false), i);
		}
	}
}
