/*
 * Runs WindowProbe in a fresh JVM for each case, inside its own work folder with a written
 * window.xml or none, and checks the printed lines. run sets up the folder and process and returns
 * the log; window builds the XML for the two configured cases.
 */
package com.elvono.swing.plaf.basic.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * WinFrame started in a working folder, each case in its own JVM (the window is a singleton).
 */
class WindowXmlTest {

	private static String run(String name, String windowXml) throws Exception {
		File dir = new File("test-work/window/" + name).getAbsoluteFile();
		dir.mkdirs();
		File xml = new File(dir, "window.xml");
		// Deleting first keeps a file from an earlier run out of the bundled case, which passes
		// null.
		xml.delete();
		if (windowXml != null) {
			Files.writeString(xml.toPath(), windowXml);
		}
		File log = new File(dir, "probe.log");
		// Same Java and class path as the test, started in dir so the probe reads that folder's
		// window.xml; errors go into the same log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				WindowProbe.class.getName()).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		String out = Files.readString(log.toPath());
		// A nonzero exit fails the case with the whole log as the message.
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	/**
	 * debug and internalframe are written as given; the menu includes an item whose action class
	 * does not exist.
	 */
	private static String window(String debug, String internalframe) {
		String probe = WindowProbe.class.getName();
		return "<window name=\"Probe\" width=\"300\" height=\"200\" x=\"10\" y=\"20\" debug=\"" + debug + "\">\n"
				+ "  <welcome show=\"true\" object=\"" + probe + "$Splash\"/>\n"
				+ "  <menu id=\"m\" show=\"true\"><item show=\"true\" name=\"Go\" key=\"g\">"
				+ "<item show=\"true\" name=\"Lost\" action=\"no.such.Action\"/></item>"
				+ "<item show=\"true\" name=\"More\" key=\"m\"><item show=\"true\" name=\"Run\" action=\"" + probe + "$Run\" key=\"r\" keyModifiers=\"8\"/></item></menu>\n"
				+ "  <childwin id=\"children\" internalframe=\"" + internalframe + "\" welcome=\"" + probe + "$Welcome\"/>\n"
				+ "  <statusbar show=\"true\"><item id=\"ready\" show=\"true\" name=\"Ready\" width=\"50\"/></statusbar>\n"
				+ "</window>\n";
	}

	@Test
	void withoutWindowXmlTheBundledOneIsShown() throws Exception {
		String out = run("bundled", null);
		// The trailing newline makes the title match exactly rather than as a prefix.
		assertTrue(out.contains("title=Elvono\n"), out);
		assertTrue(out.contains("icon=true"), out);
		assertTrue(out.contains("menu=File/About/false"), out);
		assertTrue(out.contains("status=Ready"), out);
	}

	@Test
	void desktopHoldsInternalFramesAndTheWelcomeScreenIsStopped() throws Exception {
		String out = run("desktop", window("true", "true"));
		assertTrue(out.contains("title=Probe"), out);
		assertTrue(out.contains("splash shown") && out.contains("splashStopped=true"), out);
		assertTrue(out.contains("internalFrames=2"), out);
		assertTrue(out.contains("reopened=true"), out);
		assertTrue(out.contains("accelerator=alt pressed R"), out);
		assertTrue(out.contains("labels=second welcome"), out);
		// With debug on, the missing action class must show up as a ClassNotFoundException in the
		// output.
		assertTrue(out.contains("ClassNotFoundException: no.such.Action"), out);
	}

	@Test
	void onePanelShowsTheLastChildWindowAndSkipsQuietly() throws Exception {
		String out = run("panel", window("false", "false"));
		assertTrue(out.contains("internalFrames=-1"), out);
		// Without a desktop only the last child window's label remains: "second", its trailing
		// space, then the println newline.
		assertTrue(out.contains("labels=second \n"), out);
		assertTrue(out.contains("menu=Go/Lost"), out);
		// With debug off, the bad action must leave no exception text at all.
		assertFalse(out.contains("Exception"), out);
	}
}
