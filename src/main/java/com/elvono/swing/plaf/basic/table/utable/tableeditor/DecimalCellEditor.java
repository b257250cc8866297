/*
 * Table cell editor that edits numbers in a single UDecimalTextField, which is either built from a
 * fraction-digit limit or passed in ready-made.
 */
package com.elvono.swing.plaf.basic.table.utable.tableeditor;

import com.elvono.swing.plaf.basic.table.utable.textfield.UDecimalTextField;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// 可以自定小數點精確位數的欄位編輯器
public class DecimalCellEditor extends BasicCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	UDecimalTextField text = null;
	
	public DecimalCellEditor(int maximumFractionDigits)
	{
		this(new UDecimalTextField	(maximumFractionDigits));
	}
	
	public DecimalCellEditor(UDecimalTextField text)
	{
		this.text = text;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Cell values must be Double or null because of the cast. The same field serves every cell
		// and gets a 2-pixel red border each time editing starts.
		text.setValue((Double) value);
		text.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		
		return text;
	}

	@Override
	public Object getCellEditorValue()
	{
		return text.getValue();
	}
}
