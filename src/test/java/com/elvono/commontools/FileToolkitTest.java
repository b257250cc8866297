/*
 * Exercises FileToolkit's static file helpers in test-work/filetoolkit under the working folder:
 * text, byte, object and properties round trips, rejected paths and content, four append methods
 * and an XML bean round trip. openHandles counts this process's open descriptors on a path through
 * /proc/self/fd, so that check needs Linux.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

public class FileToolkitTest
{
	/**
	 * Absolute, because descriptor links in /proc hold absolute paths and openHandles compares
	 * strings exactly.
	 */
	private String dir = new File("test-work/filetoolkit").getAbsolutePath();

	@Test
	void savesAndLoadsStringsBytesObjectsAndProperties() throws Exception
	{
		String txt = dir + "/a/b/note.txt";
		// Removes a file left by an earlier run.
		new File(txt).delete();
		FileToolkit.saveFileFromString(txt, "k=v");
		// The text loader ends the content with \r\n, the byte loader returns the bytes as
		// written.
		assertEquals("k=v\r\n", FileToolkit.loadFileToString(txt));
		assertArrayEquals("k=v".getBytes(), FileToolkit.loadFileToByteArray(txt));
		assertEquals("v", FileToolkit.loadProperties(txt).getProperty("k"));
		FileToolkit.saveFileFromObject(dir + "/list.ser", new ArrayList<String>(Arrays.asList("x")));
		assertEquals(Arrays.asList("x"), FileToolkit.loadFileToObject(dir + "/list.ser"));
		assertArrayEquals(new String[] { "note.txt" }, FileToolkit.getFileNames(dir + "/a/b", ".txt"));
		assertEquals(1, FileToolkit.loadFiles(txt, ".txt").length);
		// Zero means none of these calls left either file open.
		assertEquals(0, openHandles(txt) + openHandles(dir + "/list.ser"));
	}

	public static long openHandles(String path) throws IOException
	{
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd")))
		{
			return fds.filter(fd -> isLinkTo(fd, path)).count();
		}
	}

	private static boolean isLinkTo(Path fd, String path)
	{
		try
		{
			return Files.readSymbolicLink(fd).toString().equals(path);
		}
		catch (IOException e)
		{
			// A descriptor closed between listing and reading counts as no match.
			return false;
		}
	}

	@Test
	void refusesMissingPathsAndContent()
	{
		new File(dir).mkdirs();
		assertThrows(IOException.class, () -> FileToolkit.loadFile(""));
		assertThrows(IOException.class, () -> FileToolkit.loadFile(dir + "/missing.txt"));
		// Empty content is refused, not written as an empty file.
		assertThrows(IOException.class, () -> FileToolkit.saveFileFromString(dir + "/x.txt", ""));
		// An existing folder passed as a file name is refused.
		assertThrows(IOException.class, () -> FileToolkit.createNewFile(dir));
	}

	@Test
	void appendsTextFourWays() throws Exception
	{
		String log = dir + "/append.txt";
		FileToolkit.saveFileFromString(log, "0");
		FileToolkit.insertContentByPrintWriter(log, "1");
		FileToolkit.insertContentByBufferWriter(log, "2");
		FileToolkit.insertContentByFileWriter(log, "3");
		FileToolkit.insertContentByRondomAccessFile(log, "4é中");
		// Only has to complete without throwing when the parent folder is missing.
		FileToolkit.insertContentByPrintWriter(dir + "/missing/append.txt", "5");
		assertEquals("01234é中\r\n", FileToolkit.loadFileToString(log));
	}

	@Test
	void writesBeansToXmlAndBack() throws Exception
	{
		ReflectToolkitTest.Person p = new ReflectToolkitTest.Person();
		p.setName("Tom");
		p.setAge(30);
		new File(dir).mkdirs();
		FileToolkit.saveFileToXML(p, dir + "/person.xml");
		ReflectToolkitTest.Person back = (ReflectToolkitTest.Person) FileToolkit.loadFileToXML(new File(dir + "/person.xml").toURI().toURL());
		assertEquals("Tom", back.getName());
		assertEquals(30, back.getAge());
	}
}
