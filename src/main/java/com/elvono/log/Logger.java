/*
 * Fluent writer that keeps one LogData per Logger and appends it to a dated file under a folder
 * named after its type. A call chain starts with clear(), then a newX() method that stamps the
 * date, the type and the configured format, then setters, then write(). setSimpleFormat must come
 * after newX(), or the configured value overwrites it. In debug mode, non-debug entries are also
 * copied into the debug folder.
 */
package com.elvono.log;

import java.io.PrintWriter;

public class Logger {
    private LogData data = null;

    public Logger() {
        data = new LogData();
    }

    /**
     * Does not reset the other fields, so without clear() the previous entry's source, user and so
     * on are written again.
     */
    public Logger newLogger(String type) {
        data.setDate(Util.self().now());
        data.setType(type);
        data.setSimpleFormat(LogProperties.self().isSimpleFormat());
        return this;
    }

    public Logger newInfo() {
        newLogger("info");
        return this;
    }

    public Logger newWarn() {
        newLogger("warn");
        return this;
    }

    public Logger newError() {
        newLogger("error");
        return this;
    }

    public Logger newFatal() {
        newLogger("fatal");
        return this;
    }

    public Logger newDebug() {
        newLogger("debug");
        return this;
    }

    private String createFolder(String subFolderName) {
        return Util.self().createFolder(LogProperties.self().getRootFolder() + subFolderName + "/");
    }

    public void write() {
        write(null);
    }

    public void write(Exception e) {
        PrintWriter pw = Util.self().getPrintWriter(Util.self().createLogFiles(createFolder(data.getType())));
        pw.write(data.toString());
        // Stack traces go only into detailed-format entries, and into the type's own file only
        // when isDetail is set or the type is debug.
        if (!data.isSimpleFormat() && e != null && (LogProperties.self().isDetail() || "debug".equals(data.getType()))) {
            e.printStackTrace(pw);
        }
        pw.close();
        pw = null;

        if (!"debug".equals(data.getType()) && LogProperties.self().isDebug()) {
            pw = Util.self().getPrintWriter(Util.self().createLogFiles(createFolder("debug")));
            pw.write(data.toString());
            if (!data.isSimpleFormat() && e != null)
                e.printStackTrace(pw);
            pw.close();
            pw = null;
        }

    }

    /**
     * Replaces the shared record; later setters and write() act on the given object.
     */
    public Logger setObject(LogData data) {
        this.data = data;
        return this;
    }

    /**
     * Empties every text field, including the type and the date, but keeps simpleFormat, so a
     * newX() call is needed afterwards to choose the target folder.
     */
    public Logger clear() {

        data.setCategory("");
        data.setData("");
        data.setDate("");
        data.setDescription("");
        data.setSource("");
        data.setType("");
        data.setUser("");

        return this;
    }
    public Logger setSource(String source) {
        data.setSource(source);
        return this;
    }

    public Logger setCategory(String category) {
        data.setCategory(category);
        return this;
    }

    public Logger setUser(String user) {
        data.setUser(user);
        return this;
    }

    public Logger setDescription(String description) {
        data.setDescription(description);
        return this;
    }
    public Logger setData(String data) {
        this.data.setData(data);
        return this;
    }
    public Logger setSimpleFormat(boolean isSimpleFormat) {
        data.setSimpleFormat(isSimpleFormat);
        return this;
    }

}
