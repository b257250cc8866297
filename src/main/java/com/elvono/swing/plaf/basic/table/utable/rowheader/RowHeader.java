/*
 * Row header contract: expose the header JList and swap its cell renderer, returning the header
 * for chaining.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public interface RowHeader
{
	public JList getJList();
	public RowHeader setHeaderRenderer(ListCellRenderer renderer);
}
