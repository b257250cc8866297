/*
 * Drives UBasicTable and its parts without showing a window: the map, bean and updatable ResultSet
 * data models, per-row, per-column and per-cell editability, per-cell editors and renderers, the
 * numbered and check-box row headers, header-click sorting, table model events, the growable cell
 * store and the check-box list model. Edits made through setValueAt are checked in the backing
 * data itself, whether that is the map, the bean or the database row. Mouse clicks are synthetic
 * events dispatched straight to the components.
 */
package com.elvono.swing.plaf.basic.table.utable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import com.elvono.swing.plaf.basic.table.utable.rowheader.listmodel.BooleanListModel;
import com.elvono.swing.plaf.basic.table.utable.rowheader.renderer.BasicRowHeaderRenderer;
import com.elvono.swing.plaf.basic.table.utable.tableeditor.DecimalCellEditor;
import com.elvono.swing.plaf.basic.table.utable.tableeditor.IntegerCellEditor;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.MapTableModel;
import com.elvono.swing.plaf.basic.table.utable.tablemodel.TableSorter;
import com.elvono.swing.plaf.basic.table.utable.textfield.UDecimalTextField;
import com.elvono.swing.plaf.basic.table.utable.textfield.UIntegerTextField;
import com.elvono.swing.plaf.basic.table.utable.util.TwoDimensionalArray;

class UBasicTableTest {
	/**
	 * Bean for the object data model; name and count are read and written through its accessors.
	 */
	public static class Item {
		private String name;
		private int count;

		public Item() {
		}

		Item(String name, int count) {
			this.name = name;
			this.count = count;
		}

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
	}

	private static Map<String, Object> row(String name, Object count) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("count", count);
		return m;
	}

	/**
	 * Builds a table on the map data model, where the keys name and count feed the columns headed
	 * Name and Count.
	 */
	private static UBasicTable mapTable(Object... rows) {
		UBasicTable table = new UBasicTable().setDataModel(UBasicTable.MAP_DATA_MODEL, new String[] { "name", "count" },
				new String[] { "Name", "Count" });
		List<Object> data = new ArrayList<Object>();
		for (Object r : rows) {
			data.add(r);
		}
		table.setData(data);
		return table;
	}

	/**
	 * A single left-button click, delivered at once to the component's own listeners.
	 */
	private static void click(JComponent c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void mapRowsChangeAndEditsAreWrittenBack() {
		Map<String, Object> first = row("a", 1);
		UBasicTable table = mapTable(first, row("b", 2));
		assertEquals("Count", table.getColumnName(1));
		// addRow appends d at index 2, insertRowAt puts c at 2 and pushes d to 3, and updateRowAt
		// replaces b at 1, giving a, bb, c, d.
		table.addRow(row("d", 4));
		table.insertRowAt(row("c", 3), 2);
		table.updateRowAt(row("bb", 22), 1);
		assertEquals(List.of("a", "bb", "c", "d"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0), table.getValueAt(3, 0)));
		table.removeRowAt(3);
		List<Object> more = new ArrayList<Object>(List.of(row("e", 5)));
		// Removing d leaves three rows, and addData appends e, giving four.
		table.addData(more);
		assertEquals(4, table.getRowCount());

		// Cells start read-only; switching a column on then opens every row of that column.
		assertFalse(table.isCellEditable(0, 1));
		table.setColumnEditable(1, true);
		assertTrue(table.isCellEditable(0, 1) && table.isCellEditable(3, 1));
		assertFalse(table.isCellEditable(0, 0));
		// A row setting overrides the column setting, and a cell setting overrides the row
		// setting.
		table.setRowEditable(2, false);
		assertFalse(table.isCellEditable(2, 1));
		table.setCellEditable(2, 1, true);
		assertTrue(table.isCellEditable(2, 1));
		table.setValueAt(9, 0, 1);
		// The write lands in the very map that was passed in.
		assertEquals(9, first.get("count"));

		table.removeAllRows();
		assertEquals(0, table.getRowCount());
	}

	@Test
	void beansAreShownAndEditedThroughTheirAccessors() {
		UBasicTable table = new UBasicTable().setDataModel(UBasicTable.OBJECT_DATA_MODEL, new String[] { "name", "count" },
				new String[] { "Name", "Count" });
		Item item = new Item("pen", 3);
		table.setData(new ArrayList<Object>(List.of(item)));
		assertEquals("pen", table.getValueAt(0, 0));
		assertEquals(3, table.getValueAt(0, 1));
		table.setValueAt("ink", 0, 0);
		assertEquals("ink", item.getName());
	}

	@Test
	void resultSetRowsStartAtTheFirstRecordAndEditsReachTheDatabase() throws Exception {
		// An in-memory H2 database, gone once the connection closes.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:utable", "sa", "")) {
			conn.createStatement().execute("create table ITEM(id int primary key, name varchar(20))");
			conn.createStatement().execute("insert into ITEM values (1, 'one'), (2, 'two'), (3, 'three')");
			// Opened scroll-insensitive and updatable; the checks below expect row 0 to be the
			// first record and an edit to reach the stored row.
			ResultSet rs = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
					.executeQuery("select id, name from ITEM order by id");
			UBasicTable table = new UBasicTable().setDataModel(UBasicTable.RESULT_SET_DATA_MODEL, new String[] { "ID", "NAME" },
					new String[] { "Id", "Name" });
			table.setData(rs);
			assertEquals(3, table.getRowCount());
			assertEquals("one", table.getValueAt(0, 1));
			assertEquals("three", table.getValueAt(2, 1));
			assertFalse(table.isCellEditable(0, 1));
			table.setColumnEditable(1, true);
			assertTrue(table.isCellEditable(2, 1));
			// The edit to row 1 must show up in a fresh query for id 2.
			table.setValueAt("TWO", 1, 1);
			ResultSet check = conn.createStatement().executeQuery("select name from ITEM where id = 2");
			check.next();
			assertEquals("TWO", check.getString(1));
		}
	}

	@Test
	void cellRenderersAndNumberEditorsApplyPerCell() {
		UBasicTable table = mapTable(row("a", 1), row("b", 2.5));
		IntegerCellEditor integers = new IntegerCellEditor();
		DecimalCellEditor decimals = new DecimalCellEditor(2);
		// Editors are set per cell, so two rows of the same column get different editors.
		table.setCellEditor(integers, 0, 1);
		table.setCellEditor(decimals, 1, 1);
		assertSame(integers, table.getCellEditor(0, 1));
		assertSame(decimals, table.getCellEditor(1, 1));
		UIntegerTextField i = (UIntegerTextField) integers.getTableCellEditorComponent(table, 7, true, 0, 1);
		assertEquals(7, i.getValue());
		assertEquals(7, integers.getCellEditorValue());
		UDecimalTextField d = (UDecimalTextField) decimals.getTableCellEditorComponent(table, 2.5, true, 1, 1);
		// With 2 decimals, 2.5 is still shown as 2.5 and not padded to two places.
		assertEquals("2.5", d.getText());
		assertEquals(2.5, decimals.getCellEditorValue());

		JLabel mark = new JLabel();
		// A renderer set on cell (1, 0) that always returns the same label; prepareRenderer must
		// hand that label back.
		table.setCellRenderer((t, value, selected, focus, r, c) -> mark, 1, 0);
		Component shown = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
		assertSame(mark, shown);
	}

	@Test
	void rowHeaderNumbersRowsAndCheckBoxesSelectThem() {
		UBasicTable table = mapTable(row("a", 1), row("b", 2), row("c", 3));
		JScrollPane pane = table.getTableInScrollPane();
		@SuppressWarnings("unchecked")
		JList<Object> numbers = (JList<Object>) pane.getRowHeader().getView();
		// The row header numbers rows from 1, so element 1 renders as 2, and the upper-left corner
		// holds the header renderer.
		assertEquals(3, numbers.getModel().getSize());
		JLabel second = (JLabel) numbers.getCellRenderer().getListCellRendererComponent(numbers, numbers.getModel().getElementAt(1), 1, false, false);
		assertEquals("2", second.getText());
		assertTrue(pane.getCorner(JScrollPane.UPPER_LEFT_CORNER) instanceof BasicRowHeaderRenderer);

		// Switching to check boxes replaces the row header view, so the view is fetched again.
		table.setCheckBoxRowHeader(true);
		@SuppressWarnings("unchecked")
		JList<Object> boxes = (JList<Object>) pane.getRowHeader().getView();
		// Sized and painted once so that the list lays out its cells and getCellBounds gives real
		// positions for the clicks.
		boxes.setSize(50, 3 * table.getRowHeight());
		boxes.paint(new BufferedImage(50, 3 * table.getRowHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
		Rectangle cell = boxes.getCellBounds(1, 1);
		click(boxes, cell.x + 5, cell.y + 5);
		cell = boxes.getCellBounds(2, 2);
		click(boxes, cell.x + 5, cell.y + 5);
		// Ticking rows 1 and 2 makes them the selected data, in row order.
		assertEquals(List.of("b", "c"), List.of(((Map<?, ?>) table.getSelectedData().get(0)).get("name"), ((Map<?, ?>) table.getSelectedData().get(1)).get("name")));
		table.removeSelectedData();
		// Removing the ticked rows leaves only a.
		assertEquals(1, table.getRowCount());
		assertEquals("a", table.getValueAt(0, 0));
	}

	@Test
	void headerClicksSortAndReverseTheRows() {
		UBasicTable table = mapTable(row("b", 2), row("c", 3), row("a", 1));
		table.setSort(true);
		int x = table.getTableHeader().getColumnModel().getColumn(0).getWidth() / 2;
		// The first click sorts column 0 ascending, and the second click reverses the order.
		click(table.getTableHeader(), x, 5);
		assertEquals(List.of("a", "b", "c"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0)));
		click(table.getTableHeader(), x, 5);
		assertEquals(List.of("c", "b", "a"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0)));
		table.setColumnEditable(1, true);
		// View row 0 is c, which sits at index 1 of the unsorted data b, c, a, so the edit reaches
		// that map; no editor stays active afterwards.
		table.setValueAt(30, 0, 1);
		assertEquals(30, ((Map<?, ?>) ((List<?>) table.getData()).get(1)).get("count"));
		assertNull(table.getCellEditor());

		table.setRowSelectionInterval(0, 0);
		// Selection is by view row, so row 0 means c while the table is sorted.
		assertEquals("c", ((Map<?, ?>) table.getSelectedData().get(0)).get("name"));
		table.removeSelectedData();
		assertEquals(List.of("b", "a"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0)));
		table.setSort(false);
		// Turning sort off removes the sorter from the table's model.
		assertFalse(table.getModel() instanceof TableSorter);
	}

	@Test
	void rowEventsNameOnlyTheRowsThatChanged() {
		MapTableModel model = new MapTableModel(new String[] { "name", "count" }, new String[] { "Name", "Count" });
		model.insertRowAt(row("a", 1), 0);
		List<String> events = new ArrayList<String>();
		model.addTableModelListener(e -> events.add(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow()));
		model.addRow(row("c", 3));
		model.insertRowAt(row("b", 2), 1);
		model.addData(new ArrayList<Object>(List.of(row("d", 4))));
		model.removeRowAt(2);
		// Type 1 is an insert and -1 a delete, as in TableModelEvent: c added at 1, b inserted at
		// 1, d appended at 3, then row 2, which now holds c, removed.
		assertEquals(List.of("1:1-1", "1:1-1", "1:3-3", "-1:2-2"), events);
		assertEquals(3, model.getRowCount());
	}

	@Test
	void cellStoreKeepsItsColumnsRowsAndDefaultsInStep() {
		TwoDimensionalArray a = new TwoDimensionalArray().setRowSize(3).setColumnSize(2);
		// Setting cells past the sizes, at column 3 and at row 4, grows the store; cells never set
		// read as null.
		a.setObject("v", 1, 1);
		a.setObject("w", 0, 3);
		a.setObject("n", 4, 0);
		assertEquals(List.of("v", "w", "n"), List.of(a.getObject(1, 1), a.getObject(0, 3), a.getObject(4, 0)));
		assertNull(a.getObject(4, 1));

		// The value set for column 1 moves with its column to index 2 when a column is inserted
		// before 0, and fills rows added later, such as row 5.
		a.setObjectInColumn("c", 1);
		a.insertClolumnBefore(0);
		a.setRowSize(6);
		assertEquals("c", a.getObject(5, 2));
		assertNull(a.getObject(5, 4));

		// A negative row index and a shrink to one row are accepted without error, and a set at
		// column 4 still works afterwards.
		a.removeRow(-1);
		a.setRowSize(1);
		assertNull(a.getObject(0, 2));
		a.setObject("again", 0, 4);
		assertEquals("again", a.getObject(0, 4));
	}

	@Test
	void checkBoxHeaderRowsStartUntickedAndTicksAreAnnounced() {
		// Built on a three-row table; every box starts unticked.
		BooleanListModel header = new BooleanListModel(mapTable(row("a", 1), row("b", 2), row("c", 3)));
		List<Integer> changed = new ArrayList<Integer>();
		header.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { }
			public void intervalRemoved(ListDataEvent e) { }
			public void contentsChanged(ListDataEvent e) { changed.add(e.getIndex0()); }
		});
		assertEquals(false, header.getElementAt(2));
		assertEquals(false, header.getElementAt(0));
		// Ticking one row fires exactly one contentsChanged, naming that row alone.
		header.setElementAt(true, 1);
		assertEquals(List.of(1), changed);
	}
}
