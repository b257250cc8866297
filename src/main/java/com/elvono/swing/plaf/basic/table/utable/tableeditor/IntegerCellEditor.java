/*
 * Table cell editor that edits integers in a single UIntegerTextField, either created here or
 * passed in, and returns the field's value as the cell result.
 */
package com.elvono.swing.plaf.basic.table.utable.tableeditor;

import com.elvono.swing.plaf.basic.table.utable.textfield.UIntegerTextField;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// 整數編輯器
public class IntegerCellEditor extends BasicCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	UIntegerTextField text = null;
	
	public IntegerCellEditor()
	{
		this(new UIntegerTextField());
	}
	
	public IntegerCellEditor(UIntegerTextField text)
	{
		this.text = text;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Cell values must be Integer or null because of the cast, and the shared field gets a
		// 2-pixel red border each time editing starts.
		text.setValue((Integer)value);
		text.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
		return text;
	}

	@Override
	public Object getCellEditorValue()
	{
		return text.getValue();
	}
}
