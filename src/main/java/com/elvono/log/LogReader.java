/*
 * Reads back entries that Logger wrote. It lists the .log files in the root folder's subfolder for
 * one log type, picks the file for a given day, splits it into records at FLAG lines and returns
 * the records the filter accepts. The eager singleton holds no state.
 */
package com.elvono.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogReader {

    private static LogReader reader = new LogReader();

    public static LogReader getInstance() {
        return reader;
    }

    private LogReader() {

    }

    /**
     * Returns null when the folder for logType does not exist; only names ending in .log are kept.
     */
    public File[] getFiles(String logType) {
        String folderName = LogProperties.self().getRootFolder() + logType + "/";
        File folder = new File(folderName);
        return folder.listFiles(new FilenameFilter() {

            public boolean accept(File dir, String name) {
                if (name == null || dir == null || "".equals(name)) {
                    return false;
                } else if (name.endsWith(".log")) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }
    //LogDataFilter一个过滤实现类，比如过滤year=2009,还可以过滤user=tom
    //logType为对应的日志类型，比如info,debug,warn,error
    //date表示要读取哪一天(24小时)的日志文件
    public List<LogData> read(LogDataFilter filter, String logType, Date date) {
        // Returns null for a null filter, an empty or missing folder, or no file for the day; an
        // empty list means the file exists but nothing matched.
        if (filter == null)
            return null;
        File[] files = getFiles(logType);
        if (files == null || files.length == 0)
            return null;
        String day = Util.self().formatDate(date, Util.YY_MM_DD);
        List<LogData> l = new ArrayList<LogData>();
        File file = null;
        // Matches on the name suffix day + ".log", as written by Util.createLogFiles; if several
        // names match, the last one listed wins.
        for (File f : files) {
            if (f.getName().endsWith(day + ".log")) {
                file = f;
            }
        }
        if (file == null)
            return null;

        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        try {
            randomFile.seek(0);
            String line = null;
            StringBuilder sb = new StringBuilder();
            LogData ld = null;

            while ((line = randomFile.readLine()) != null) {
                // readLine把每个字节当作一个字符，按默认字符集还原
                line = new String(line.getBytes(StandardCharsets.ISO_8859_1));
                // A FLAG line closes the block gathered so far, which is parsed in detailed format
                // and kept if the filter accepts it. The first FLAG line sees an empty buffer and
                // only resets it.
                if (line.startsWith(LogData.FLAG)) {
                    if (sb != null && !"".equals(sb.toString())){
                        ld = new LogData(sb.toString(), false);
                        if(filter.match(ld))
                            l.add(ld);
                    }
                    sb = new StringBuilder();
                } else {
                    // Blank lines, such as the one that opens each simple-format entry, are
                    // dropped.
                    if (!"".equals(line) && sb != null)
                        sb.append(line).append(LogData.LINE_SEPARATOR);
                }
            }
            // Flushes the last block, which has no FLAG line after it.
            if (sb != null && !"".equals(sb.toString())){
                ld = new LogData(sb.toString(), false);
                if(filter.match(ld))
                    l.add(ld);
            }
            randomFile.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        randomFile = null;
        return l;
    }
}
