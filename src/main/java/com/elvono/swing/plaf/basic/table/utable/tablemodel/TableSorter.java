/*
 * Presents another table model's rows through viewToModel, a permutation rebuilt by sort on
 * construction, on each change of the source model and on each header click. Row-based calls
 * translate the view row through it before reaching the source; column calls pass straight
 * through.
 */
package com.elvono.swing.plaf.basic.table.utable.tablemodel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

// 排序的表格模型：以表頭點擊的欄位排序，同一欄位再點擊則反向
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	private static final long serialVersionUID = 1L;
	private TableModel model = null;
	/**
	 * Entry i is the source row shown at view row i; its length is the row count reported.
	 */
	private Integer[] viewToModel = new Integer[0];
	/**
	 * -1 leaves rows in source order.
	 */
	private int sortingColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
		sort();
	}

	public TableModel getTableModel()
	{
		return model;
	}

	public void setTableHeader(final JTableHeader header)
	{
		header.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int column = header.getColumnModel().getColumnIndexAtX(e.getX());
				if (column < 0)
				{
					return;
				}
				// Converts to the model index so sorting follows the right column after columns
				// are dragged.
				column = header.getColumnModel().getColumn(column).getModelIndex();
				// Clicking column 2 gives ascending, clicking it again descending, then column 3
				// ascending again.
				ascending = column == sortingColumn ? !ascending : true;
				sortingColumn = column;
				sort();
				fireTableDataChanged();
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void sort()
	{
		// Starts from source order every time; Arrays.sort on objects is stable, so equal rows
		// keep that order.
		viewToModel = new Integer[model.getRowCount()];
		for (int i = 0; i < viewToModel.length; i++)
		{
			viewToModel[i] = i;
		}
		if (sortingColumn < 0)
		{
			return;
		}
		Arrays.sort(viewToModel, new Comparator<Integer>()
		{
			public int compare(Integer a, Integer b)
			{
				Object x = model.getValueAt(a, sortingColumn);
				Object y = model.getValueAt(b, sortingColumn);
				int result;
				if (x == null || y == null)
				{
					// Null ranks below any value, so it comes first when ascending.
					result = x == y ? 0 : (x == null ? -1 : 1);
				}
				else if (x instanceof Comparable && x.getClass() == y.getClass())
				{
					result = ((Comparable) x).compareTo(y);
				}
				else
				{
					result = x.toString().compareTo(y.toString());
				}
				return ascending ? result : -result;
			}
		});
	}

	public void tableChanged(TableModelEvent e)
	{
		sort();
		// HEADER_ROW marks a structure change; the chosen sort column is kept.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
		{
			fireTableStructureChanged();
		}
		else
		{
			fireTableDataChanged();
		}
	}

	public int modelIndex(int viewIndex)
	{
		return viewToModel[viewIndex];
	}

	public int getRowCount()
	{
		return viewToModel.length;
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(viewToModel[row], column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, viewToModel[row], column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(viewToModel[row], column);
	}
}
