/*
 * Holds one log record and converts it to and from a text block with one tagged line per field,
 * such as "<log.user>=Tom", each ending in CRLF. Logger fills a record and writes its toString()
 * output to a file. LogReader cuts that file into blocks at FLAG lines and rebuilds records with
 * the parsing constructor. In simple format only the date and the description are written or read
 * back; the other fields keep their empty defaults.
 */
package com.elvono.log;

public class LogData {

    private String date = "";

    private String source = "";

    private String category = "";

    private String type = "";

    private String user = "";

    private String description = "";

    private String data = "";

    private boolean simpleFormat = true;

    /**
     * Marker line that opens each rendered entry; LogReader uses it to split a file into records.
     */
    private String flag = FLAG;

    public static final String FLAG = "<new.log>";

    public static final String LOG_DATE_FLAG = "<log.date>=";

    public static final String LOG_SOURCE_FLAG = "<log.source>=";

    public static final String LOG_CATEGORY_FLAG = "<log.category>=";

    public static final String LOG_TYPE_FLAG = "<log.type>=";

    public static final String LOG_USER_FLAG = "<log.user>=";

    public static final String LOG_DESCRIPTION_FLAG = "<log.description>=";

    public static final String LOG_DATA_FLAG = "<log.data>=";

    public static final String LINE_SEPARATOR = "\r\n";
    public LogData() {

    }

    /**
     * Parses a block produced by toString. Null or empty input leaves every field at its default,
     * including simpleFormat true. Lines are split on CRLF, so a value that itself contains CRLF
     * keeps only its first line. Lines with an unknown tag are skipped, and a repeated tag
     * overwrites the earlier value.
     */
    public LogData(String log, boolean isSimpleFormat) {
        if (log == null || "".equals(log)) {
            new LogData();
        } else {
            simpleFormat = isSimpleFormat;
            String[] lines = log.split(LINE_SEPARATOR);

            // In simple format only the date and description tags are recognized; any other tag
            // lines are ignored.
            if (isSimpleFormat()) {
                for (String line : lines) {
                    if (line.startsWith(LOG_DATE_FLAG))
                        date = line.substring(LOG_DATE_FLAG.length());
                    else if (line.startsWith(LOG_DESCRIPTION_FLAG))
                        description = line.substring(LOG_DESCRIPTION_FLAG.length());
                }
            } else {
                for (String line : lines) {
                    if (line.startsWith(LOG_DATE_FLAG))
                        date = line.substring(LOG_DATE_FLAG.length());
                    else if (line.startsWith(LOG_SOURCE_FLAG))
                        source = line.substring(LOG_SOURCE_FLAG.length());
                    else if (line.startsWith(LOG_CATEGORY_FLAG))
                        category = line.substring(LOG_CATEGORY_FLAG.length());
                    else if (line.startsWith(LOG_TYPE_FLAG))
                        type = line.substring(LOG_TYPE_FLAG.length());
                    else if (line.startsWith(LOG_USER_FLAG))
                        user = line.substring(LOG_USER_FLAG.length());
                    else if (line.startsWith(LOG_DESCRIPTION_FLAG))
                        description = line.substring(LOG_DESCRIPTION_FLAG.length());
                    else if (line.startsWith(LOG_DATA_FLAG))
                        data = line.substring(LOG_DATA_FLAG.length());
                }
            }

        }
    }

    /**
     * Simple format starts with an extra CRLF, so entries in a file are separated by a blank line.
     * For example, date D and description "Hello world!" give CRLF, then "<new.log>",
     * "<log.date>=D" and "<log.description>=Hello world!", each followed by CRLF.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Restores the marker when it is empty, so every entry starts with a line that LogReader
        // recognizes.
        if(flag == null || "".equals(flag))
            flag = FLAG;
        if(isSimpleFormat()){
            sb.append(LINE_SEPARATOR).append(flag).append(LINE_SEPARATOR)
            .append(LOG_DATE_FLAG).append(date).append(LINE_SEPARATOR)
            .append(LOG_DESCRIPTION_FLAG).append(description).append(LINE_SEPARATOR);
        } else {
        // Detailed format writes all seven tags in a fixed order, even empty ones, for example
        // "<log.user>=" when no user is set.
        sb.append(flag).append(LINE_SEPARATOR)
            .append(LOG_DATE_FLAG).append(date).append(LINE_SEPARATOR)
            .append(LOG_SOURCE_FLAG).append(source).append(LINE_SEPARATOR)
            .append(LOG_CATEGORY_FLAG).append(category).append(LINE_SEPARATOR)
            .append(LOG_TYPE_FLAG).append(type).append(LINE_SEPARATOR)
            .append(LOG_USER_FLAG).append(user).append(LINE_SEPARATOR)
            .append(LOG_DESCRIPTION_FLAG).append(description)
            .append(LINE_SEPARATOR)
            .append(LOG_DATA_FLAG).append(data).append(LINE_SEPARATOR);
        }
        return sb.toString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSimpleFormat() {
        return simpleFormat;
    }

    public void setSimpleFormat(boolean simpleFormat) {
        this.simpleFormat = simpleFormat;
    }
}
