/*
 * Checks the file helpers against files under a folder whose name holds a space: saving and
 * reading text, bytes and properties, appending through two kinds of writer, and writing a list to
 * XML and reading it back by URL.
 */
package com.elvono.persistence.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileToolkitTest {
    private String dir = new File("test-work/persistence tools").getAbsolutePath();

    @Test
    void readsWholeFilesAndClosesThem() throws Exception {
        String txt = dir + "/note.txt";
        FileToolkit.saveFileFromString(txt, "k=v");
        // The text read adds a CR LF line ending after the saved line, while the byte read returns
        // exactly the saved bytes.
        assertEquals("k=v\r\n", FileToolkit.loadFileToString(txt));
        assertArrayEquals("k=v".getBytes(), FileToolkit.loadFileToByteArray(txt));
        assertEquals("v", FileToolkit.loadProperties(txt).getProperty("k"));
        // No handle on the file may remain open after the three reads.
        assertEquals(0, com.elvono.commontools.FileToolkitTest.openHandles(txt));
    }

    @Test
    void appendsTextAndReadsXmlBackUnderAFolderWithASpace() throws Exception {
        String log = dir + "/append.txt";
        FileToolkit.saveFileFromString(log, "0");
        FileToolkit.insertContentByRondomAccessFile(log, "é中");
        // The path points into a folder that does not exist yet; the call must not throw.
        FileToolkit.insertContentByPrintWriter(dir + "/missing/append.txt", "1");
        // Accented and Chinese characters appended after the original 0 must read back unchanged.
        assertEquals("0é中\r\n", FileToolkit.loadFileToString(log));
        URL xml = new File(dir, "list.xml").toURI().toURL();
        FileToolkit.saveFileToXML(new ArrayList<String>(List.of("x")), xml);
        assertEquals(List.of("x"), FileToolkit.loadFileToXML(xml));
    }
}
