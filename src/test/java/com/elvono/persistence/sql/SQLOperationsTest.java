/*
 * Exercises the SQL operations against an H2 file database, with the ORM mapping file named by
 * persistence_orm_config rewritten so that the nested Note bean maps to table NOTE keyed on id.
 * The plain operations and the blob operations are each driven through insert, query, update and
 * delete, checking that every field type, including nulls, timestamps and byte arrays, survives
 * the round trip. The two tests keep to ids below 100 and from 100 up, so each clears only its own
 * rows and they can run in either order.
 */
package com.elvono.persistence.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.main.FrameConfigConstruction;
import com.elvono.persistence.main.FrameEnvService;
import com.elvono.persistence.sql.parser.SqlConfigMapping;
import com.elvono.persistence.sql.parser.SqlConfigParser;

class SQLOperationsTest {
	/**
	 * Bean mapped to NOTE through its getters and setters; query results come back as Note
	 * instances created with the public no-argument constructor.
	 */
	public static class Note {
		private static final long serialVersionUID = 1L;
		private int id;
		private String title;
		private Timestamp created;
		private double price;
		private boolean active;
		private byte[] content;

		public Note() {
		}

		Note(int id, String title, double price, byte[] content) {
			this.id = id;
			this.title = title;
			// A fixed timestamp, so the value read back can be compared exactly.
			this.created = Timestamp.valueOf("2026-01-02 03:04:05");
			this.price = price;
			this.active = true;
			this.content = content;
		}

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public Timestamp getCreated() { return created; }
		public void setCreated(Timestamp created) { this.created = created; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public byte[] getContent() { return content; }
		public void setContent(byte[] content) { this.content = content; }
	}

	private static Connection conn;

	@BeforeAll
	static void mapAndConnect() throws Exception {
		// initConfig runs first so that persistence_orm_config names a file, which is then
		// overwritten with the one-entry mapping below.
		FrameConfigConstruction.getInstance().initConfig();
		Files.writeString(new File(FrameEnvService.getInstance().getProperty("persistence_orm_config")).toPath(),
				"<persistence>\n  <obj className=\"" + Note.class.getName() + "\" tableName=\"NOTE\" primeryKey=\"id\"/>\n</persistence>\n");
		// A file database under test-work keeps its data between runs, which is why the table is
		// dropped and created again here.
		conn = DriverManager.getConnection("jdbc:h2:./test-work/sql/db", "sa", "");
		conn.createStatement().execute("drop table if exists NOTE");
		// columns in another order than the fields
		conn.createStatement().execute("create table NOTE(id int primary key, content varbinary(1000), title varchar(100),"
				+ " created timestamp, price double precision, active boolean)");
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	/**
	 * Returns the first row for id mapped to a Note, or null when no row matches.
	 */
	private static Note find(ISQLOperations op, int id) throws OperationsException {
		List<Object> l = op.query("select * from NOTE where id=" + id, Note.class, conn);
		return l.isEmpty() ? null : (Note) l.get(0);
	}

	@Test
	void readsTheMappingThatPersistenceOrmConfigNames() throws Exception {
		SqlConfigMapping m = SqlConfigParser.getIntance().getConfigMap().get(Note.class.getName());
		assertEquals("NOTE", m.getTableName());
		assertEquals(List.of("id"), m.getPrimeryKey());
		// Only the single obj element written in mapAndConnect is present.
		assertEquals(1, SqlConfigParser.getIntance().getConfig().size());
	}

	@Test
	void turnsBeansIntoSqlAndRowsIntoBeans() throws Exception {
		ISQLOperations op = SQLOperationsFactory.getInstance().getSQLOperations();
		// Clears only the range this test owns, leaving rows from 100 up to the other test.
		op.execute("delete from NOTE where id < 100", conn);
		op.insert(new Note(1, "it's mine", 1.5, new byte[] { 1, 2 }), conn);
		Note back = find(op, 1);
		assertEquals("it's mine", back.getTitle());
		assertEquals(1.5, back.getPrice());
		assertTrue(back.isActive());
		assertEquals(Timestamp.valueOf("2026-01-02 03:04:05"), back.getCreated());
		assertArrayEquals(new byte[] { 1, 2 }, back.getContent());

		// A null title checks that update writes a SQL null instead of skipping the column.
		back.setTitle(null);
		back.setPrice(2.5);
		op.update(back, conn);
		assertNull(find(op, 1).getTitle());
		assertEquals(2.5, find(op, 1).getPrice());

		List<Object> batch = new ArrayList<Object>(List.of(new Note(2, "b", 1, null), new Note(3, "c", 1, null)));
		op.batchInsert(batch, conn);
		((Note) batch.get(0)).setTitle("bb");
		((Note) batch.get(1)).setTitle("cc");
		// The batch update matches rows by primary key, so the changed titles land on rows 2 and
		// 3.
		op.batchUpdate(batch, conn);
		assertEquals("cc", find(op, 3).getTitle());
		op.delete(batch.get(0), conn);
		assertNull(find(op, 2));
		op.batchDelete(List.of(batch.get(1)), conn);
		// Rows 2 and 3 have been deleted, leaving only row 1 below 100.
		assertEquals(1, op.query("select * from NOTE where id < 100", Note.class, conn).size());

		// A String has no mapping, a null list is rejected, and reusing id 1 breaks the primary
		// key; each must surface as OperationsException.
		assertThrows(OperationsException.class, () -> op.insert("not mapped", conn));
		assertThrows(OperationsException.class, () -> op.batchInsert(null, conn));
		assertThrows(OperationsException.class, () -> op.insert(new Note(1, "twice", 1, null), conn));
	}

	@Test
	void preparedStatementsStoreBinaryFields() throws Exception {
		ISQLOperations op = SQLOperationsFactory.getInstance().getBlobOperations();
		op.execute("delete from NOTE where id >= 100", conn);
		// Covers zero and both ends of the signed byte range.
		byte[] bytes = { 0, 1, 2, 127, -128, -1 };
		op.insert(new Note(100, "it's binary", 3, bytes), conn);
		Note back = find(op, 100);
		assertArrayEquals(bytes, back.getContent());
		assertEquals("it's binary", back.getTitle());
		back.setContent(new byte[] { 9, 8 });
		back.setTitle("changed");
		op.update(back, conn);
		assertArrayEquals(new byte[] { 9, 8 }, find(op, 100).getContent());
		assertEquals("changed", find(op, 100).getTitle());
		op.delete(back, conn);
		assertNull(find(op, 100));
		// A plain Object has no mapping, so insert must fail.
		assertThrows(OperationsException.class, () -> op.insert(new Object(), conn));
	}
}
