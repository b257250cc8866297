/*
 * Singleton helpers for Logger and LogReader. They format timestamps, create the folder for a log
 * type and the per-day file inside it, and open an appending writer to that file. Paths are built
 * by plain string joining, so callers pass folders that end in "/".
 */
package com.elvono.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {
    private Util() {

    }

    private final static Util util = new Util();

    public static Util self() {
        return util;
    }

    /**
     * Opens the file in append mode with the platform default charset; returns null if the file
     * cannot be opened.
     */
    public PrintWriter getPrintWriter(String filepath) {
        try {
            return new PrintWriter(new OutputStreamWriter(new FileOutputStream(filepath, true)));
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }

    public static final String YY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss:SSS";

    public static final String YY_MM_DD = "yyyy-MM-dd";

    public String now() {
        Date now = (Calendar.getInstance()).getTime();
        return formatDate(now,YY_MM_DD_HH_MM_SS);
    }

    public String date() {
        Date now = (Calendar.getInstance()).getTime();
        return formatDate(now,YY_MM_DD);
    }

    /**
     * Returns null for a null date or an empty pattern; a new SimpleDateFormat is built on each
     * call, so no instance is shared across threads.
     */
    public String formatDate(Date date, String format) {
        if (date == null || format == null || "".equals(format))
            return null;
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        return formatDate.format(date);
    }

    /**
     * An existing directory is returned as it is, a missing path is created along with its
     * parents, and a regular file at the path is deleted.
     */
    public String createFolder(String folder) {
        if (folder == null || "".equals(folder)) {
            throw new NullPointerException("Folder path is empty.");
        } else {
            File f = new File(folder);
            if (f.exists()) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    return folder;
                }
            } else {
                f.mkdirs();
            }
        }
        return folder;
    }

    /**
     * Builds folder + today's date + ".log", so the folder .../Log/warn/ gives
     * .../Log/warn/yyyy-MM-dd.log for the current day, and creates that file if it is absent.
     */
    public String createLogFiles(String folder) {
        String path = folder + Util.self().date() + ".log";
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        f = null;
        return path;
    }
}
