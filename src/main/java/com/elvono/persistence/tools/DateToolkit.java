package com.elvono.persistence.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateToolkit {

    /**
     * @param format such as "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeToString(Date date, String format) {
        // A null date formats the current time.
        if (null == date) {
            date = new Date(System.currentTimeMillis());
        }
        // A new formatter is made per call, since SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        String strDate = formatDate.format(date);
        return strDate;
    }

    /**
     * @return String yyyy-MM-dd HH:mm:ss
     */
    public static String nowString(Date date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        return timeToString(date, format);
    }

    /**
     * @return String yyyy-MM-dd HH:mm:ss
     */
    public static String now() {
        Date now = Calendar.getInstance().getTime();
        String strNow = nowString(now);
        return strNow;
    }

    /**
     * @return String yyyy-MM-dd HH:mm:ss:SSS
     */
    public static String currentDetailTime() {
        Date now = Calendar.getInstance().getTime();
        String format = "yyyy-MM-dd HH:mm:ss:SSS";
        return timeToString(now, format);
    }

    /**
     * @return String yyyy-MM-dd
     */
    public static String todayString(Date date) {
        String format = "yyyy-MM-dd";
        return timeToString(date, format);
    }

    /**
     * @return String yyyy-MM-dd
     */
    public static String today() {
        Date now = Calendar.getInstance().getTime();
        String strNow = todayString(now);
        return strNow;
    }

    /**
     * @param strDate
     * @param format such as "yyyy-MM-dd"
     * @return the parsed date, or the current time if parsing fails
     */
    public static Date stringToDate(String strDate, String format) {
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        Date now = Calendar.getInstance().getTime();
        try {
            Date newDate = formatDate.parse(strDate);
            return newDate;
        } catch (ParseException e) {
            // A string that does not parse yields the current time, so callers cannot tell a
            // failure from a real value.
            return now;
        }
    }

    /**
     * @param year
     * @return If leap year, return true.
     */
    public static boolean isLeapYear(int year) throws Exception {
        // Years outside 0..10000 are replaced by the current year, taken from the part of today()
        // before the first "-".
        if (year < 0 || year > 10000) {
            year = Integer.valueOf(today().split("-")[0]);
        }
        // Gregorian rule: divisible by 4, except centuries not divisible by 400. So 4 and 400 are
        // leap years, and 100 is not.
        if (0 == year % 4 && (0 != year % 100 || 0 == year % 400)) {
            return true;
        }
        return false;
    }
}
