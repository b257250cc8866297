/*
 * Builds a new table window on every action event. Three map rows appear under the headers Name,
 * Count and Price, with sorting on and a check-box row header. Count and Price become editable
 * through integer and decimal cell editors. The table's scroll pane fills the centre of a panel, a
 * date field sits to the east, and the panel goes to the main frame as a child window with id
 * table; a WindowException is only printed.
 */
package com.elvono.swing.example;

import com.elvono.swing.plaf.basic.table.utable.UBasicTable;
import com.elvono.swing.plaf.basic.table.utable.tableeditor.DecimalCellEditor;
import com.elvono.swing.plaf.basic.table.utable.tableeditor.IntegerCellEditor;
import com.elvono.swing.plaf.basic.table.utable.textfield.UDateTextField;
import com.elvono.swing.plaf.basic.window.WinFrame;
import com.elvono.swing.plaf.basic.window.WindowException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Opens a child window with a UBasicTable of map rows and a UDateTextField beside it.
 */
public class OpenTableAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		// Keys are matched to headers by position, so column 0 reads name, column 1 count and
		// column 2 price from each row map.
		UBasicTable table = new UBasicTable().setDataModel(UBasicTable.MAP_DATA_MODEL,
				new String[] { "name", "count", "price" }, new String[] { "Name", "Count", "Price" });
		List<Object> rows = new ArrayList<Object>();
		rows.add(row("Pencil", 12, 0.5));
		rows.add(row("Notebook", 3, 2.25));
		rows.add(row("Eraser", 7, 0.8));
		table.setData(rows);
		table.setSort(true);
		table.setColumnEditable(1, true);
		table.setColumnEditable(2, true);
		// Editors are set cell by cell for the rows present now: rows 0 to 2, in column 1 (count)
		// and column 2 (price).
		for (int i = 0; i < rows.size(); i++) {
			table.setCellEditor(new IntegerCellEditor(), i, 1);
			table.setCellEditor(new DecimalCellEditor(2), i, 2);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table.getTableInScrollPane(), BorderLayout.CENTER);
		table.setCheckBoxRowHeader(true);
		JPanel date = new JPanel();
		date.add(new UDateTextField());
		panel.add(date, BorderLayout.EAST);
		try {
			WinFrame.getInstance().getUI().addChildWindow(panel, "table", "Table");
		} catch (WindowException ex) {
			ex.printStackTrace();
		}
	}

	private Map<String, Object> row(String name, int count, double price) {
		// Keys must equal the field names given to setDataModel; count is boxed as an Integer and
		// price as a Double.
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("count", count);
		row.put("price", price);
		return row;
	}
}
