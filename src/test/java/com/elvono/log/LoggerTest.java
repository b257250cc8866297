/*
 * Writes entries with Logger and reads them back with LogReader, which returns the entries of one
 * type and day that a LogDataFilter accepts. The files are root/type/date.log under the
 * LogProperties root. The tests also run EasyLogDemo and check that read gives null for a day with
 * no file, for a null filter and for an unknown type.
 */
package com.elvono.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoggerTest {

    /**
     * The filter accepts an entry whose description or source equals text, so an entry can be
     * found by either field.
     */
    private static LogDataFilter description(final String text) {
        return new LogDataFilter() {
            @Override
            public boolean match(LogData data) {
                return text.equals(data.getDescription()) || text.equals(data.getSource());
            }
        };
    }

    @Test
    void writesEntriesThatTheReaderParsesBack() throws Exception {
        // nanoTime makes the text unique, so entries left in the same day's file by earlier runs
        // cannot match. The non-ASCII part checks that characters survive the write and read.
        String id = "entry 中文 " + System.nanoTime();
        new Logger().newWarn().setSimpleFormat(false).setUser("tom").setSource("login.jsp").setCategory("system")
                .setData("k=v").setDescription(id).write(new Exception("System exception"));
        new Logger().newInfo().setSimpleFormat(true).setUser("ann").setDescription(id).write();

        List<LogData> warn = LogReader.getInstance().read(description(id), "warn", new Date());
        // Exactly one match, because the info entry with the same description goes to the info
        // file.
        assertEquals(1, warn.size());
        LogData d = warn.get(0);
        assertEquals("tom", d.getUser());
        assertEquals("login.jsp", d.getSource());
        assertEquals("system", d.getCategory());
        assertEquals("warn", d.getType());
        assertEquals("k=v", d.getData());
        assertTrue(d.getDate().startsWith(Util.self().date()));

        LogData info = LogReader.getInstance().read(description(id), "info", new Date()).get(0);
        // The simple-format entry's user reads back empty although "ann" was set.
        assertEquals("", info.getUser());
        File infoLog = new File(LogProperties.self().getRootFolder() + "info/" + Util.self().date() + ".log");
        assertTrue(Files.readString(infoLog.toPath()).contains("<log.description>=" + id));
        String warnLog = Files.readString(new File(LogProperties.self().getRootFolder() + "warn/" + Util.self().date() + ".log").toPath());
        assertTrue(warnLog.contains("java.lang.Exception: System exception"));
    }

    @Test
    void demoWritesOneEntryOfEachType() {
        EasyLogDemo.main(new String[0]);
        assertTrue(LogReader.getInstance().read(description("Hello world!"), "info", new Date()).size() > 0);
        assertTrue(LogReader.getInstance().read(description("Wrong password."), "warn", new Date()).size() > 0);
        assertTrue(LogReader.getInstance().read(description("Do you see this error?"), "error", new Date()).size() > 0);
        assertEquals("s1=null", LogReader.getInstance().read(description("EasyLogDemo.logFatal"), "fatal", new Date()).get(0).getData());
        assertEquals("system", LogReader.getInstance().read(description("EasyLogDemo.logDebug"), "debug", new Date()).get(0).getCategory());
    }

    @Test
    void readsNothingForADayWithoutFileOrWithoutFilter() {
        new Logger().newError().setDescription("x").write();
        // new Date(0) names a day with no log file, and read returns null there rather than an
        // empty list.
        assertNull(LogReader.getInstance().read(description("x"), "error", new Date(0)));
        assertNull(LogReader.getInstance().read(null, "error", new Date()));
        assertNull(LogReader.getInstance().read(description("x"), "no-such-type", new Date()));
    }
}
