/*
 * Runs ClassPathBatFileMaker with user.dir pointed at a folder holding one empty jar. It then
 * checks the setclasspath.bat written there: a HOME variable named after the folder, a start with
 * the JDK's tools.jar, and an entry for the jar.
 */
package com.elvono.microtools.bat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ClassPathBatFileMakerTest {
	@Test
	void writesSetClassPathForTheJarsOfTheWorkingFolder() throws Exception {
		File dir = new File("test-work/bat maker/lib").getAbsoluteFile();
		dir.mkdirs();
		new File(dir, "a.jar").createNewFile();
		String userDir = System.getProperty("user.dir");
		// The maker reads user.dir, and the finally block restores it so later tests in the same
		// JVM see the real working folder.
		System.setProperty("user.dir", dir.getPath());
		try {
			new ClassPathBatFileMaker();
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// Expected variable name: the path without its leading slash, with spaces removed, slashes
		// turned into underscores, upper-cased, plus _HOME. For example, /w/bat maker/lib gives
		// W_BATMAKER_LIB_HOME.
		String home = dir.getPath().substring(1).replace(" ", "").replace("/", "_").toUpperCase() + "_HOME";
		String bat = Files.readString(new File(dir, "setclasspath.bat").toPath());
		assertTrue(bat.contains("set " + home + "=%cd%\r\n"), bat);
		assertTrue(bat.contains("set CLASSPATH=%JAVA_HOME%\\lib\\tools.jar\r\n"), bat);
		assertTrue(bat.contains("set CLASSPATH=%CLASSPATH%;%" + home + "%;%" + home + "%\\a.jar;"), bat);
	}
}
