/*
 * Declares no members, so subclasses must still supply getCellEditorValue, which
 * AbstractCellEditor leaves abstract.
 */
package com.elvono.swing.plaf.basic.table.utable.tableeditor;

import javax.swing.AbstractCellEditor;

// 欄位編輯器的基類：AbstractCellEditor 已管理 CellEditorListener
public abstract class BasicCellEditor extends AbstractCellEditor
{
	private static final long serialVersionUID = 1L;
}
