/*
 * Renders every row-header cell with one panel holding a check box, taking the table header's
 * colours and font and the look-and-feel header cell border.
 */
package com.elvono.swing.plaf.basic.table.utable.rowheader.renderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class CheckBoxRowHeaderRenderer extends JPanel implements ListCellRenderer
{
	private static final long serialVersionUID = 1L;
	private JCheckBox box = null;

	public CheckBoxRowHeaderRenderer(JTable table)
	{
		JTableHeader header = table.getTableHeader();
		setOpaque(true);
		setLayout(new BorderLayout());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		setForeground(header.getForeground());
		setBackground(header.getBackground());

		box = new JCheckBox();
		box.setFont(header.getFont());

		add(box, BorderLayout.CENTER);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The same box is reused for every cell, so its text and check state are reset on each
		// call, with index 0 showing 1. value must be a Boolean, and a null value fails on
		// unboxing.
		box.setText(String.valueOf(index + 1));
		box.setSelected((Boolean) value);
		return this;
	}

	/**
	 * @return the box
	 */
	public JCheckBox getBox()
	{
		return box;
	}	
}
