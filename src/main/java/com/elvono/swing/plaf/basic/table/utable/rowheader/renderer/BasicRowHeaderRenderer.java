/*
 * Renders every row-header cell with one shared label. The label copies the table header's colours
 * and font, and the header cell border, once at construction, and afterwards only its text changes
 * from cell to cell.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

// 行頭的渲染器：以表頭的外觀顯示行號
@SuppressWarnings("rawtypes")
public class BasicRowHeaderRenderer extends JLabel implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;

	public BasicRowHeaderRenderer(JTable table)
	{
		// The table must have a header here; a null header fails at getForeground.
		JTableHeader header = table.getTableHeader();
		// A JLabel is not opaque by default, so without this the header background would not be
		// painted.
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(CENTER);
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		setFont(header.getFont());
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// index is zero-based, so the first row shows 1; the value and the selection state are not
		// used.
		setText(String.valueOf(index + 1));
		return this;
	}
}
