/*
 * Extends JTable so that its data lives in a TableModelExtension, chosen by a type constant or
 * passed in, and is wrapped in a TableSorter while sorting is on. Per-cell renderers and editors
 * sit in two grids that are resized with each row add, insert and removal, and are checked before
 * JTable's column defaults. The table can build and cache its own JScrollPane with a JList row
 * header. In check-box mode the header's Boolean vector marks the selected rows, mapped from view
 * to model rows through the sorter. Row operations return early until a data model is set.
 */
package com.elvono.swing.plaf.basic.table.utable;

import com.elvono.swing.plaf.basic.table.utable.rowheader.BasicRowHeader;
import com.elvono.swing.plaf.basic.table.utable.rowheader.CheckBoxRowHeader;
import com.elvono.swing.plaf.basic.table.utable.rowheader.RowHeader;
import com.elvono.swing.plaf.basic.table.utable.rowheader.renderer.BasicRowHeaderRenderer;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.MapTableModel;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.ObjectTableModel;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.ResultSetTableModel;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.TableModelExtension;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.TableSorter;
import com.elvono.swing.plaf.basic.table.utable.tablerenderer.BasicCellRenderer;
import com.elvono.swing.plaf.basic.table.utable.util.TwoDimensionalArray;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class UBasicTable extends JTable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * MapTableModel 数据模型
	 */
	public static final int MAP_DATA_MODEL = 1;
	
	/**
	 * ObjectTableModel 数据模型
	 */
	public static final int OBJECT_DATA_MODEL = 2;
	
	/**
	 * ResultSetTableModel 数据模型
	 */
	public static final int RESULT_SET_DATA_MODEL = 3;

	/**
	 * 表格模型中的数据接口
	 * 所有的数据模型都必须实现这个接口
	 */
	private TableModelExtension dataModel = null;

	/**
	 * 管理默认表格渲染器的数组
	 */
	private TwoDimensionalArray rendererArray = null;

	/**
	 * 管理默认表格编辑器的数组
	 */
	private TwoDimensionalArray editorArray = null;

	/**
	 * 是否自动排序
	 */
	private boolean isSort = false;

	/**
	 * 泛型表格所在的滚动面板
	 */
	private JScrollPane pane = null;

	/**
	 * 范型表格行头是否有 check box
	 */
	private boolean isCheckBoxRowHeader = false;

	/**
	 * 范型表格行头有 check box 的行头
	 */
	private CheckBoxRowHeader boxRowHeader = null;

	/**
	 * Constructs a default UBasicTable
	 */
	public UBasicTable() {
		super();
		// Fixed row height of 19 pixels.
		this.setRowHeight(19);

		// 默认表格渲染器
		this.setCellRenderer(new BasicCellRenderer());
		// Both grids start empty; setDataModel(int, ...) gives them their column count, and the
		// add, set and insert methods give them their row count.
		rendererArray = new TwoDimensionalArray();
		editorArray = new TwoDimensionalArray();
	}

	/**
	 * Sets the renderer on every existing column.
	 */
	public void setCellRenderer(TableCellRenderer renderer) {
		// Only columns that exist at call time receive the renderer; with zero columns, as in the
		// constructor before any model, nothing changes.
		int cc = this.getColumnCount();
		if (cc > 0) {
			for (int i = 0; i < cc; i++) {
				this.getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
		} else {
			return;
		}
	}

	/**
	 * Method: 将泛型表格加入到滚动面板中
	 */
	public JScrollPane getTableInScrollPane() {
		// The pane is cached, so the default row header and corner are installed only on the first
		// call.
		if (pane != null) {
			return pane;
		}
		pane = new JScrollPane(this);
		// add 默认行头
		pane.setRowHeaderView(new BasicRowHeader(this).getJList());

		// add 默认行头渲染器
		pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, new BasicRowHeaderRenderer(this));
		return pane;
	}

	/**
	 * Method: 设置行标头
	 * @param RowHeader rowhearder
	 * 范型表格行头是基于 JList
	 * 范型表格的行头和渲染器分开来
	 * 
	 */
	public void setRowHeader(RowHeader header) {
		if (header == null) {
			return;
		}

		// Builds the pane first so that pane is non-null below.
		if (pane == null) {
			this.getTableInScrollPane();
		}

		// setCheckBoxRowHeader sets the flag before calling here, so in check-box mode the header
		// passed in is expected to be a CheckBoxRowHeader for this cast.
		if (isCheckBoxRowHeader) {
			boxRowHeader = (CheckBoxRowHeader) header;
		}
		// validate and repaint make the replaced header view show at once.
		pane.setRowHeaderView(header.getJList());
		pane.validate();
		pane.repaint();
	}

	/**
	 * Method: 设置行标头渲染器
	 * @param ListCellRenderer renderer
	 * 范型表格行头是基于 JList
	 * 范型表格的行头和渲染器分开来
	 * 
	 */
	public void setRowHeaderRenderer(ListCellRenderer renderer) {
		if (renderer == null) {
			return;
		}
		// The cast that follows expects the row header view to be a JList, as installed by
		// getTableInScrollPane and setRowHeader.
		if (pane == null) {
			this.getTableInScrollPane();
		}
		((JList) this.pane.getRowHeader().getView()).setCellRenderer(renderer);
	}

	/**
	 * Method: 设置数据模型
	 * @param int modelType  常量 MAP_DATA_MODEL OBJECT_DATA_MODEL RESULT_SET_DATA_MODEL
	 * @param String[] propertyOrFields
	 * @param String[] columnTitles
	 * 
	 * 使用 setDataModel(int modelType, String[] propertyOrFields, String[] columnTitles)
	 * 所有操作都将基于 TableModelExtension 这个数据接口
	 * 所有的数据模型都基于 TableModelExtension 接口
	 * 
	 */
	public UBasicTable setDataModel(int modelType, String[] propertyOrFields, String[] columnTitles) {
		// An unknown constant falls back to the map model; for example, modelType 0 builds a
		// MapTableModel.
		switch (modelType) {
		case MAP_DATA_MODEL:
			this.setDataModel(new MapTableModel(propertyOrFields, columnTitles));
			break;
		case OBJECT_DATA_MODEL:
			this.setDataModel(new ObjectTableModel(propertyOrFields, columnTitles));
			break;
		case RESULT_SET_DATA_MODEL:
			this.setDataModel(new ResultSetTableModel(propertyOrFields, columnTitles));
			break;
		default:
			this.setDataModel(new MapTableModel(propertyOrFields, columnTitles));
			break;
		}

		// setDataModel has already called setModel; this calls it again with the same model, and
		// while sorting is on that wraps it in a new sorter.
		if (dataModel != null) {
			this.setModel(dataModel);
		}

		// Each grid gets one column per property; a null or empty array leaves the column count
		// unchanged.
		if (propertyOrFields != null && propertyOrFields.length > 0) {
			rendererArray.setColumnSize(propertyOrFields.length);
			editorArray.setColumnSize(propertyOrFields.length);
		}
		return this;
	}

	/**
	 * Method: 设置数据模型
	 * @param TableModelExtension dataModel
	 * 所有的数据模型都基于 TableModelExtension 接口
	 * 
	 */
	public void setDataModel(TableModelExtension dataModel) {
		// dataModel keeps the unwrapped model for all data calls, while getModel may return a
		// TableSorter around it.
		this.dataModel = dataModel;
		this.setModel(this.dataModel);
	}

	/**
	 * Method: 获取模型数据
	 * @return Object
	 * 
	 */
	public Object getData() {
		if (dataModel == null) {
			return null;
		}
		// Ends an edit in progress so the edited value reaches the model before the data is read.
		TableCellEditor editor = this.getCellEditor();
		if (editor != null) {
			editor.stopCellEditing();
		}
		validate();
		return dataModel.getData();
	}

	/**
	 * Method: 获取表格的选中行的数据
	 * @return Object
	 * 
	 */
	public List<Object> getSelectedData() {
		// Returns null with no model, and also in single mode when no row is selected; check-box
		// mode can return an empty list.
		if (dataModel == null) {
			return null;
		}
		List<Object> objs = null;
		// 如果是可以多选的
		// 需要借助行头，因为任何时候都只有一行
		if (isCheckBoxRowHeader) {
			if (boxRowHeader == null) {
				return null;
			}

			if (boxRowHeader.getData() == null) {
				return null;
			}

			Vector<Boolean> v = boxRowHeader.getData();
			objs = new ArrayList<Object>();

			// i is the view row that matches each vector slot, and it advances in both branches to
			// stay aligned; for example, [false, true, true] collects rows 1 and 2, each mapped
			// through modelRow.
			int i = 0;
			for (Boolean b : v) {
				if (b != null && b) {
					objs.add(dataModel.getRowData(modelRow(i++)));
				} else {
					i++;
				}
			}
			return objs;
		} else {
			// Single mode reads only getSelectedRow, so the list holds at most one row.
			if (this.getSelectedRow() > -1) {
				objs = new ArrayList<Object>();
				objs.add(dataModel.getRowData(modelRow(this.getSelectedRow())));
			}
		}
		return objs;
	}

	/**
	 * 排序时把视图的行号换成数据模型的行号
	 */
	private int modelRow(int viewRow) {
		// While a sorter is installed, view rows are converted with modelIndex; otherwise the
		// index is used unchanged.
		return this.getModel() instanceof TableSorter ? ((TableSorter) this.getModel()).modelIndex(viewRow) : viewRow;
	}

	/**
	 * Method: 删除表格的选中行的数据
	 * 
	 */
	public void removeSelectedData() {
		if (dataModel == null) {
			return;
		}
		// 如果是可以多选的
		// 需要借助行头，因为任何时候都只有一行
		if (isCheckBoxRowHeader) {
			if (boxRowHeader == null) {
				return;
			}

			if (boxRowHeader.getData() == null) {
				return;
			}

			Vector<Boolean> v = boxRowHeader.getData();

			// 不能按正常顺序删除，因为模型中的数据在改变
			// 必须按照反向顺序删除
			int i = v.size() - 1;
			// Walks from the last row down so that lower indices stay valid after each removal;
			// for example, [true, false, true] removes row 2 and then row 0.
			for (int j = i; j > -1; j--) {
				// The grids and the header vector are indexed by the view row j, and the model by
				// modelRow(j).
				if (v.get(j)) {
					rendererArray.removeRow(j);
					editorArray.removeRow(j);
					dataModel.removeRowAt(modelRow(j));
					v.remove(j);
				}
			}
		} else {
			if (this.getSelectedRow() > -1) {
				rendererArray.removeRow(this.getSelectedRow());
				editorArray.removeRow(this.getSelectedRow());
				dataModel.removeRowAt(modelRow(this.getSelectedRow()));

			}
		}
		// 清空行头
		if (boxRowHeader != null) {
			// Unchecks every header box so that no stale marks survive the removal.
			boxRowHeader.clearSelection();
		}
		// 清空选中行
		this.clearSelection();
		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * Method: 设置表格的某列是否可编辑
	 * 
	 */
	public void setColumnEditable(int columnIndex, boolean isEditable) {
		if (dataModel != null) {
			dataModel.setColumnEditable(columnIndex, isEditable);
		}
	}

	/**
	 * Method: 设置表格的某个单元格是否可编辑
	 * 
	 */
	public void setCellEditable(int rowIndex, int columnIndex, boolean isEditable) {
		if (dataModel != null) {
			dataModel.setCellEditable(rowIndex, columnIndex, isEditable);
		}
	}

	/**
	 * Method: 将数据加入表格的尾部
	 * 
	 */
	public void addData(Object object) {
		// Without a model nothing is added and the grids stay as they are.
		if (dataModel == null) {
			return;
		}
		dataModel.addData(object);
		// The grids follow the model's row count after the append; at zero rows their sizes are
		// left unchanged.
		if (dataModel.getRowCount() > 0) {
			rendererArray.setRowSize(dataModel.getRowCount());
			editorArray.setRowSize(dataModel.getRowCount());
		}

		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * Method: 将数据加入表格, 覆盖原来的数据
	 * 
	 */
	public void setData(Object object) {
		if (dataModel == null) {
			return;
		}

		// Replaces all rows, then resizes the grids in the same way as addData.
		dataModel.setData(object);
		if (dataModel.getRowCount() > 0) {
			rendererArray.setRowSize(dataModel.getRowCount());
			editorArray.setRowSize(dataModel.getRowCount());
		}

		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * Method: 设置默认表格编辑器
	 * 
	 */
	public void setCellEditor(TableCellEditor obj, int rowIndex, int columnIndex) {
		// Stored at (row, column) and returned by getCellEditor in preference to JTable's default.
		editorArray.setObject(obj, rowIndex, columnIndex);
	}

	/**
	 * Method: 获取某行某列单元格编辑器
	 * 
	 */
	public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
		// A per-cell editor wins; an empty grid slot falls back to JTable's column or class
		// default.
		if (editorArray.getObject(rowIndex, columnIndex) != null) {
			return (TableCellEditor) editorArray.getObject(rowIndex, columnIndex);
		} else {
			return super.getCellEditor(rowIndex, columnIndex);
		}
	}

	/**
	 * Method: 获取某行某列单元格渲染器
	 * 
	 */
	public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
		// Same lookup order as getCellEditor, but over the renderer grid.
		if (rendererArray.getObject(rowIndex, columnIndex) != null) {
			return (TableCellRenderer) rendererArray.getObject(rowIndex, columnIndex);
		} else {
			return super.getCellRenderer(rowIndex, columnIndex);
		}
	}

	/**
	 * Method: 设置某个单元格渲染器
	 * 
	 */
	public void setCellRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
		rendererArray.setObject(renderer, rowIndex, columnIndex);
	}

	/**
	 * Method: 设置行是否可编辑
	 * 
	 */
	public void setRowEditable(int rowIndex, boolean isEditable) {
		if (dataModel != null) {
			dataModel.setRowEditable(rowIndex, isEditable);
		}
	}

	/**
	 * Method: 由数据模型决定单元格是否可编辑, 没有数据模型时不可编辑
	 * 重写 JTable 原来的方法
	 * 
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// With no model, nothing is editable; otherwise the model's per-cell, row and column flags
		// decide.
		if (dataModel == null) {
			return false;
		} else {
			return dataModel.isCellEditable(rowIndex, columnIndex);
		}
	}

	/**
	 * Method: 将一行数据加入表格的尾部
	 * 
	 */
	public void addRow(Object object) {
		if (dataModel == null) {
			return;
		}
		// Unlike addData, the grids here are resized even when the row count is zero.
		dataModel.addRow(object);

		// 增加默认表格渲染器的数据
		rendererArray.setRowSize(dataModel.getRowCount());

		// 增加默认表格编辑器的数据
		editorArray.setRowSize(dataModel.getRowCount());

		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * Method: 插入行数据
	 * 
	 */
	public void insertRowAt(final Object object, final int rowIndex) {
		if (dataModel == null) {
			return;
		}
		dataModel.insertRowAt(object, rowIndex);
		// Shifts both grids down from rowIndex so per-cell entries stay with their rows.
		rendererArray.insertRowBefore(rowIndex);
		editorArray.insertRowBefore(rowIndex);

		// 增加行头默认的数据
		if (isCheckBoxRowHeader) {
			// Inserts an unchecked entry at the same index so the header vector stays aligned with
			// the rows; in check-box mode boxRowHeader must already be set.
			rowHeaderResult = boxRowHeader.getData();
			rowHeaderResult.insertElementAt(false, rowIndex);
		}

		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	// 存储行头的数据
	private Vector<Boolean> rowHeaderResult;

	/**
	 * Method: 更新行数据
	 * 
	 */
	public void updateRowAt(final Object object, final int rowIndex) {
		if (dataModel == null) {
			return;
		}
		// The row count is unchanged, so the grids and the header are left alone.
		dataModel.updateRowAt(object, rowIndex);
	}

	/**
	 * Method: 移除行数据
	 * 
	 */
	public void removeRowAt(int rowIndex) {
		if (dataModel == null) {
			return;
		}
		// rowIndex goes to the model without modelRow translation, unlike removeSelectedData.
		dataModel.removeRowAt(rowIndex);
		rendererArray.removeRow(rowIndex);
		editorArray.removeRow(rowIndex);

		// 删除行头默认的数据
		if (isCheckBoxRowHeader) {
			rowHeaderResult = boxRowHeader.getData();
			// Removes the header entry so the remaining check marks stay on their rows.
			rowHeaderResult.remove(rowIndex);
		}
		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * Method: 删除所有行数据
	 * 
	 */
	public void removeAllRows() {
		if (dataModel == null) {
			return;
		}

		// Removes rows from the last down; for example, with 3 rows the order is 2, 1, 0.
		for (int rowIndex = dataModel.getRowCount() - 1; rowIndex > -1; rowIndex--) {
			dataModel.removeRowAt(rowIndex);
			rendererArray.removeRow(rowIndex);
			editorArray.removeRow(rowIndex);
		}

		// 删除行头默认的数据
		if (isCheckBoxRowHeader) {
			// The header is cleared rather than shrunk.
			boxRowHeader.clearSelection();
		}
		if (pane != null) {
			pane.repaint();
			pane.validate();
		}
	}

	/**
	 * 空实现, 不注册 listener
	 * Method: addTableModelListener
	 * @param l
	 * 
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	/**
	 * 空实现, 不移除 listener
	 * Method: removeTableModelListener
	 * @param l
	 * 
	 */
	public void removeTableModelListener(TableModelListener l) {
	}

	/**
	 * 是否自动排序
	 * Method: getter method
	 * @return isSort
	 * 
	 */
	public boolean isSort() {
		return isSort;
	}

	/**
	 * 是否自动排序
	 * Method: setter method
	 * 
	 */
	public void setSort(boolean isSort) {
		this.isSort = isSort;
		// 加入 TableSorter
		// 重新替换模型
		if (isSort) {
			// Wraps whatever model is current and binds the sorter to this table's header.
			TableSorter sorter = new TableSorter(this.getModel());
			super.setModel(sorter);
			sorter.setTableHeader(this.getTableHeader());
		} else {
			// Unwraps one level, and only when the current model is a sorter.
			if (this.getModel() instanceof TableSorter) {
				super.setModel(((TableSorter) this.getModel()).getTableModel());
			}
		}
	}

	/**
	 * 重写 setModel(TableModel dataModel)
	 * Method: setModel
	 * @param dataModel
	 * 
	 */
	public void setModel(TableModel dataModel) {
		// While sorting is on, each call builds a new sorter around the model it is given.
		if (isSort) {
			TableSorter sorter = new TableSorter(dataModel);
			super.setModel(sorter);
			sorter.setTableHeader(this.getTableHeader());
		} else {
			super.setModel(dataModel);
		}
	}

	/**
	 * 行头是否带有 check box
	 * Method
	 * 
	 */
	public boolean isCheckBoxRowHeader() {
		return isCheckBoxRowHeader;
	}

	/**
	 * 设置是否带有 check box 的行头
	 * Method
	 * 
	 */
	public void setCheckBoxRowHeader(boolean isCheckBoxRowHeader) {
		// The flag is set first so that setRowHeader stores the header for the check-box paths.
		this.isCheckBoxRowHeader = isCheckBoxRowHeader;
		// add 行头
		if (isCheckBoxRowHeader) {
			setRowHeader(new CheckBoxRowHeader(this));
		} else {
			// 重置为 null
			boxRowHeader = null;
			// The existing row header list stays in place; only its cell renderer is replaced.
			setRowHeaderRenderer(new BasicRowHeaderRenderer(this));
		}
	}

	protected void processKeyEvent(KeyEvent e) {
		// Passes key events on unchanged.
		super.processKeyEvent(e);
	}

	/**
	 * Method: 清空行选择
	 * 
	 */
	public void clearSelection() {
		super.clearSelection();

		// In check-box mode the header boxes are cleared as well; removeSelectedData and
		// removeAllRows use this to reset marks.
		if (isCheckBoxRowHeader) {
			boxRowHeader.clearSelection();
		}
	}
}
