/*
 * Checks that a ToolkitException given a log path appends a timestamped record and the cause's
 * stack trace to that file, but only if the file already exists. It also checks that the message
 * gets a fixed prefix.
 */
package com.elvono.commontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ToolkitExceptionTest
{
	@Test
	void appendsToAnExistingLogOnly() throws Exception
	{
		File log = new File("test-work/exception/error.log").getAbsoluteFile();
		log.delete();
		new ToolkitException("boom", new IllegalStateException("cause"), log.getPath());
		// With no log file present, the constructor must not create one.
		assertFalse(log.exists());
		FileToolkit.saveFileFromString(log.getPath(), "start");
		ToolkitException e = new ToolkitException("boom", new IllegalStateException("cause"), log.getPath());
		assertEquals("Persistence exception : boom", e.getMessage());
		String text = Files.readString(log.toPath());
		// The record must follow the existing text directly, beginning on a new CRLF-terminated
		// line.
		assertTrue(text.startsWith("start\r\n[ Occurred at this time : "), text);
		assertTrue(text.contains("IllegalStateException: cause"), text);
	}
}
