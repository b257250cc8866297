/*
 * Tests the four IFileOperations kinds the factory returns (text, XML, properties and
 * serialization) in emptied folders. Each bean is stored as a file named after it, with an entry
 * in the folder's catalog.xml, and insert, update, query and delete, plus their batch forms, must
 * keep the files and the catalog in step. Further tests read back DriverProperties, read a catalog
 * without whitespace, and check refusals of bad beans, folders, conditions and types. They also
 * search by class name, by file-name pattern and by modification time.
 */
package com.elvono.persistence.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.elvono.persistence.connectionpool.parser.DriverProperties;
import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.catalog.Catalog;
import com.elvono.persistence.file.search.SearchConditions;
import com.elvono.persistence.main.FrameConfigConstruction;

class FileOperationsTest {

	@BeforeAll
	static void initConfig() {
		// OperationsException logs to the persistence_log that 'init config' records
		FrameConfigConstruction.getInstance().initConfig();
	}

	/**
	 * Deletes the folder's contents in reverse path order, so children go before their parents,
	 * then recreates the folder and returns it as a file URL.
	 */
	private static URL folder(String name) throws Exception {
		File dir = new File("test-work/files/" + name).getAbsoluteFile();
		if (dir.exists()) {
			Files.walk(dir.toPath()).sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
		}
		dir.mkdirs();
		return dir.toURI().toURL();
	}

	/**
	 * Wraps the arguments in an ArrayList instead of passing the unmodifiable List.of result.
	 */
	private static List<Object> list(Object... objects) {
		return new ArrayList<Object>(List.of(objects));
	}

	/**
	 * A query result is either a Properties holding the balance as text or an Account; this reads
	 * the balance from either.
	 */
	private static int balance(Object stored) {
		return stored instanceof Properties ? Integer.parseInt(((Properties) stored).getProperty("balance")) : ((Account) stored).getBalance();
	}

	@Test
	void eachFileTypeKeepsOneFilePerBeanAndItsCatalog() throws Exception {
		// types and ends are parallel arrays: index t pairs an operation with the extension of its
		// files.
		int[] types = { FileOperationsFactory.TXT_OPERATION, FileOperationsFactory.XML_OPERATION,
				FileOperationsFactory.PROPERTY_OPERATION, FileOperationsFactory.SERIALIZATION_OPERATION };
		String[] ends = { ".txt", ".xml", ".properties", ".ser" };
		for (int t = 0; t < types.length; t++) {
			IFileOperations op = FileOperationsFactory.getInstance().getOperation(types[t]);
			URL url = folder("type " + t);
			File dir = new File(url.toURI());
			op.insert(new Account("a1", "tom", 10), url);
			// The file name is the bean's name plus the extension of its type.
			assertTrue(new File(dir, "a1" + ends[t]).isFile(), ends[t]);
			assertTrue(Files.readString(new File(dir, "catalog.xml").toPath()).contains("id=\"a1\""));
			// A second insert with a name already stored fails even when the other fields differ.
			assertThrows(OperationsException.class, () -> op.insert(new Account("a1", "ann", 1), url));
			op.update(new Account("a1", "tom", 20), url);
			// Updating a name that is not stored fails instead of inserting it.
			assertThrows(OperationsException.class, () -> op.update(new Account("zz", "ann", 1), url));
			List<Object> found = op.query(new SearchConditions(), url);
			assertEquals(1, found.size(), ends[t]);
			// Still one file, now with balance 20, so the update replaced the stored bean.
			assertEquals(20, balance(found.get(0)), ends[t]);

			op.batchInsert(list(new Account("b1", "ann", 1), new Account("b2", "bob", 2)), url);
			op.batchUpdate(list(new Account("b1", "ann", 5), new Account("b2", "bob", 6)), url);
			// a1 plus b1 and b2 gives three results.
			assertEquals(3, op.query(new SearchConditions(), url).size());
			op.delete(new Account("a1", "tom", 20), url);
			// delete must remove both the bean's file and its catalog entry.
			assertFalse(new File(dir, "a1" + ends[t]).exists());
			assertFalse(Files.readString(new File(dir, "catalog.xml").toPath()).contains("id=\"a1\""));
			// These beans match the stored ones by name only; owner and balance differ.
			op.batchDelete(list(new Account("b1", "", 0), new Account("b2", "", 0)), url);
			assertEquals(0, op.query(new SearchConditions(), url).size());
		}
	}

	@Test
	void textFilesReadBackDriverProperties() throws Exception {
		DriverProperties dp = new DriverProperties();
		dp.setDataSourceName("mainDS");
		dp.setDriverClass("org.h2.Driver");
		dp.setUrl("jdbc:h2:mem:x");
		// A non-ASCII user checks that the text format keeps such characters; the empty password
		// checks that empty values are handled.
		dp.setUser("sä中");
		dp.setPwd("");
		URL url = folder("driver");
		IFileOperations op = FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.TXT_OPERATION);
		op.insert(dp, url);
		// The text operation gives back a DriverProperties, not a generic map.
		DriverProperties back = (DriverProperties) op.query(new SearchConditions(), url).get(0);
		assertEquals("jdbc:h2:mem:x", back.getUrl());
		assertEquals("org.h2.Driver", back.getDriverClass());
		assertEquals("sä中", back.getUser());
	}

	@Test
	void catalogReadsItsFirstEntryAndRestartsItsSyncThread() throws Exception {
		IFileOperations op = FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.SERIALIZATION_OPERATION);
		URL url = folder("compact");
		op.insert(new Account("a1", "tom", 1), url);
		File catalog = new File(new File(url.toURI()), "catalog.xml");
		// Removes all whitespace between tags; the query must still find the single entry in the
		// compacted catalog.
		Files.writeString(catalog.toPath(), Files.readString(catalog.toPath()).replaceAll(">\\s+<", "><"));
		assertEquals(1, op.query(new SearchConditions(), url).size());

		Catalog cl = new Catalog(catalog.getPath());
		// Uses a short cycle and switches synchronization off, on again, pauses 200 ms, then off
		// again and destroys the catalog. The test passes if none of this throws.
		cl.setCircleTime(10);
		cl.setSynchronization(false);
		cl.setSynchronization(true);
		Thread.sleep(200);
		cl.setSynchronization(false);
		cl.destroy();
	}

	@Test
	void refusesInvalidBeansAndFolders() throws Exception {
		IFileOperations op = FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.XML_OPERATION);
		URL url = folder("refused");
		// An empty name fails isValid.
		assertTrue(assertThrows(OperationsException.class, () -> op.insert(new Account("", "tom", 1), url)).getMessage().contains("is not valid"));
		// A String has no isValid method, so it is refused.
		assertTrue(assertThrows(OperationsException.class, () -> op.insert("plain text", url)).getMessage().contains("has not got method isValid()"));
		// One invalid bean in a batch makes the whole call fail.
		assertThrows(OperationsException.class, () -> op.batchInsert(list(new Account("ok", "", 1), new Account(null, "", 1)), url));
		URL file = new File(new File(url.getFile()), "catalog.xml").toURI().toURL();
		new File(file.getFile()).createNewFile();
		// A URL pointing at a file rather than a folder is refused.
		assertTrue(assertThrows(OperationsException.class, () -> op.insert(new Account("a", "tom", 1), file)).getMessage().contains("url is not a Folder"));
		// Query conditions must be a SearchConditions object.
		assertThrows(OperationsException.class, () -> op.query("not conditions", url));
		// 9 matches no operation type.
		assertThrows(OperationsException.class, () -> FileOperationsFactory.getInstance().getOperation(9));
		assertThrows(OperationsException.class, () -> FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.SERIALIZATION_OPERATION)
				.insert(new DriverPropertiesWithName("x"), url));
	}

	/** valid, but not serializable */
	public static class DriverPropertiesWithName extends DriverProperties {
		public DriverPropertiesWithName(String name) {
			setDataSourceName(name);
		}

		/**
		 * Always valid, so in the test that stores it only its lack of serializability can make
		 * insert fail.
		 */
		public boolean isValid() {
			return true;
		}
	}

	@Test
	void searchMatchesEveryConditionSet() throws Exception {
		IFileOperations op = FileOperationsFactory.getInstance().getOperation(FileOperationsFactory.SERIALIZATION_OPERATION);
		URL url = folder("search");
		// Three beans, two of which share the "report-" prefix.
		op.batchInsert(list(new Account("report-2024", "tom", 1), new Account("report-2025", "ann", 2), new Account("memo", "bob", 3)), url);
		SearchConditions sc = new SearchConditions();
		sc.setClassName(Account.class.getName());
		// The class-name condition matches all three Account beans and none when set to String.
		assertEquals(3, op.query(sc, url).size());
		sc.setClassName("java.lang.String");
		assertEquals(0, op.query(sc, url).size());

		SearchConditions byName = new SearchConditions();
		// An exact file name, extension included, matches one bean.
		byName.setFileName("memo.ser");
		assertEquals(1, op.query(byName, url).size());
		// The plain fragment "report" matches both report files.
		byName.setFileName("report");
		assertEquals(2, op.query(byName, url).size());
		// ? stands for one character and * for any run. m% matches memo.ser alone, so % also
		// covers the rest of the name.
		byName.setFileName("report-202?.ser");
		assertEquals(2, op.query(byName, url).size());
		byName.setFileName("*5.ser");
		assertEquals(1, op.query(byName, url).size());
		byName.setFileName("m%");
		assertEquals(1, op.query(byName, url).size());

		File memo = new File(new File(url.getFile()), "memo.ser");
		// Sets memo.ser's time to 1,000,000 ms, inside the 500,000 to 2,000,000 window, while the
		// other files keep their current time and fall outside it.
		memo.setLastModified(1000000L);
		SearchConditions byTime = new SearchConditions();
		byTime.setStartTime(500000L);
		byTime.setEndTime(2000000L);
		List<Object> old = op.query(byTime, url);
		assertEquals(1, old.size());
		// toString returns the name, which identifies the bean found.
		assertEquals("memo", old.get(0).toString());
	}
}
