/*
 * Collects stateless string, number, date and collection helpers behind one shared instance
 * returned by self(). The date helpers form a chain: now and today format the current time through
 * nowString and dateToString, which build a new SimpleDateFormat on each call, and getDate parses
 * with stringToDate and then reformats. formatMoney and formatNumber both pass through
 * formatMoneyStyle, which only accepts plain unsigned decimal text. isNull treats null, the empty
 * string and the literal text "null" alike, and isComplexInput, isNumber and FileToolkit rely on
 * it.
 */
package com.elvono.commontools;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数据工具类(单例)
 */
public class DataToolkit
{
    /**
     * Private, so outside code reaches the class only through the instance held in toolkit.
     */
    private DataToolkit()
    {
    }

    private final static DataToolkit toolkit = new DataToolkit();

    public static DataToolkit self()
    {
        return toolkit;
    }

    /**
     * Day counts for January through December, indexed by month minus one; February holds the
     * non-leap value and getLastDateOfMonth swaps in 29.
     */
    private final static String[] LAST_DAY_OF_MONTH = new String[] { "31","28", "31", "30", "31", "30", "31", "31", "30", "31", "30", "31" };

    /**
     * 转换为Unicode码
     *
     * @param strText 字符串
     * @throws java.io.UnsupportedEncodingException
     */
    public String toUnicode(String strText) throws UnsupportedEncodingException
    {
        char c;
        String strRet = "";
        int intAsc;
        String strHex;

        for(int i = 0; i < strText.length(); i++)
        {
            c = strText.charAt(i);
            intAsc = (int)c;
            if (intAsc > 127)
            {
                strHex = String.format("%04x", intAsc);
                strRet = strRet + "\\u" + strHex;
            }
            else
            {
                strRet = strRet + c;
            }
        }
        return strRet;
    }

    /**
     * 判断是不是复杂的类型，是否包含特殊字符
     * 
     * @param obj
     * @return boolean
     */
    public boolean isComplexInput(Object obj)
    {
        // Returns true only when every character of the text form is in the listed set; null-like
        // input (see isNull) returns false before the regex runs.
        if (!isNull(obj))
        {
            // A~Za~z0~9中文()[]-_\；反斜杠，仅作为转义符，在字符串中用来表示一个反斜杠。
            String regex = "[A-Za-z0-9_/(/)\uFF08\uFF09\u4E00-\u9FA5//\\[\\]\\\\//-]*";
            return String.valueOf(obj).matches(regex);
        }
        return false;
    }

    /**
     * 判断对象是否为空
     */
    public boolean isNull(Object obj)
    {
        // Uses equals, so an object that is not a String counts as empty only when it is null,
        // while the text "null" counts the same as a real null.
        return obj == null || "".equals(obj) || "null".equals(obj);

    }

    /**
     * 判断对象是否为数字
     */
    public boolean isNumber(Object obj)
    {
        if (!isNull(obj))
        {
            // Accepts digits, then at most one dot, then optional digits: "12", "12." and "12.5"
            // pass, while "-1", ".5" and "1e3" fail.
            return String.valueOf(obj).matches("[\\d]+\\.?[\\d]*");
        }
        return false;
    }

    /**
     * 格式化为金额样式(带千分位，保留两位小数)
     */
    public String formatMoney(String value)
    {
        // Grouped pattern: "1234567.891" becomes "1,234,567.89"; any input that formatMoneyStyle
        // rejects gives an empty string.
        return formatMoneyStyle(value, "#,##0.00");
    }

    /**
     * 格式化为保留两位小数的数字
     */
    public String formatNumber(String value)
    {
        // Same as formatMoney but without grouping: "1234.5" gives "1234.50".
        return formatMoneyStyle(value, "##0.00");
    }

    /**
     * 判断两个金额是否相等(差额小于0.01)
     */
    public boolean isBalance(double firstMoney, double secondMoney)
    {
        // The difference is written in plain decimal so that a tiny value such as 1e-4 has no
        // exponent and passes formatMoneyStyle's digit check. It is then rounded to two places: a
        // gap of 0.004 gives "0.00" and so true, while 0.006 rounds to "0.01" and gives false.
        String balance = formatNumber(BigDecimal.valueOf(Math.abs(firstMoney - secondMoney)).toPlainString());
        if (Double.parseDouble(balance) < 1e-2)
        {
            return true;
        }
        return false;
    }

    /**
     * 当前日期和时间
     */
    public String now()
    {
        Date now = java.util.Calendar.getInstance().getTime();
        String strNow = this.nowString(now);
        return strNow;
    }

    /**
     * 当前日期
     */
    public String today()
    {
        Date now = java.util.Calendar.getInstance().getTime();
        String strNow = this.dateToString(now);
        return strNow;
    }

    /**
     * 获取当年指定月份第一天日期
     */
    public String getFirstDateOfMonth(int month)
    {
        // Out-of-range months fall back to January. The year is the current one and the month is
        // zero-padded, so 3 gives "<year>-03-01".
        if (month < 1 || month > 12)
        {
            month = 1;
        }
        return Calendar.getInstance().get(Calendar.YEAR) + "-" + formatNumber(month, 2) + "-01";
    }

    /**
     * 获取当年指定月份最后一天日期
     */
    public String getLastDateOfMonth(int month)
    {
        if (month < 1 || month > 12)
        {
            month = 1;
        }
        String lastDay = LAST_DAY_OF_MONTH[month - 1];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // 闰年的2月为29天
        if (month == 2 && isLeapYear(year))
        {
            lastDay = "29";
        }
        return year + "-" + formatNumber(month, 2) + "-" + lastDay;
    }

    /**
     * 判断是否是闰年，超出0~10000范围时使用当前年份
     * 
     * @param year
     * @return
     */
    public boolean isLeapYear(int year)
    {
        // Years outside 0 to 10000 are replaced by the current year rather than rejected.
        if (year < 0 || year > 10000)
        {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        // Gregorian rule: 2000 is leap because it divides by 400, 1900 is not because it divides
        // by 100 but not by 400, and 2024 is.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
        {
            return true;
        }
        return false;
    }

    /*
     * 中国时间 输入参数为日期。
     */
    public String getChineseStyleDate(Date date)
    {
        return DateFormat.getDateInstance(DateFormat.FULL, Locale.CHINA).format(date);
    }

    /**
     * 指定日期某天前或后的日期
     */
    public String getDate(String date, int nDay)
    {
        // Input that does not have the yyyy-MM-dd shape yields today's date instead of an error.
        // The shape check only counts digits, so the lenient parse rolls a value like "2024-13-01"
        // over into the next year.
        if (date == null || "".equals(date) || !date.matches("\\d{4}-\\d{2}-\\d{2}") )
        {
            return this.today();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.stringToDate(date));
        // nDay may be negative, and Calendar carries across month and year ends: "2024-03-01" with
        // -1 gives "2024-02-29".
        cal.add(Calendar.DATE, nDay);
        return this.dateToString(cal.getTime(),"yyyy-MM-dd");
    }

    public List<Object> mapToList(Map<String, Object> map)
    {
        // Values come out in the map's key-set order, so a HashMap gives no fixed order.
        List<Object> list = new ArrayList<Object>();
        int size = map.size();
        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < size; i++)
        {
            list.add(map.get(keys[i]));
        }
        return list;
    }

    public Map<String,Object> listToMap(List<Object> list)
    {
        // A null or empty list gives null, not an empty map. Keys are each element's toString, so
        // elements with equal text collapse to the last one.
        if(list == null|| list.size() == 0)
        {
            return null;
        }
        Map<String,Object> map = new HashMap<String,Object>();
        for(Object item:list)
        {
            map.put(item.toString(), item);
        }
        return map;
    }

    /*
     * 从字符串生成日期型。
     */
    protected Date stringToDate(String strDate)
    {
        String dateFormat = "yyyy-MM-dd";
        return this.stringToDate(strDate, dateFormat);
    }

    /**
     * 将date数据 按照format格式转换为对应的字符
     * 
     * @param date
     * @param format
     * @return
     */
    protected String timeToString(Date date, String format)
    {
        // A null date formats the current time.
        if (date == null)
        {
            date = new java.util.Date(System.currentTimeMillis());
        }
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        String strDate = formatDate.format(date);
        return strDate;
    }

    /*
     * 输出日期和时间
     */
    protected String nowString(Date date)
    {
        String format = "yyyy-MM-dd HH:mm:ss";
        return this.timeToString(date, format);
    }

    /*
     * 按照指定格式将日期转换为字符串。
     */
    protected String dateToString(Date date, String format)
    {
        if (date == null)
        {
            date = new java.util.Date(System.currentTimeMillis());
        }
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        String strDate = formatDate.format(date);
        return strDate;
    }

    /*
     * 日期转换为字符串。
     */
    protected String dateToString(Date date)
    {
        String format = "yyyy-MM-dd";
        return this.dateToString(date, format);
    }

    /*
     * 按照指定格式从字符串生成日期型。
     */
    protected Date stringToDate(String strDate, String format)
    {
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        try
        {
            // Text that does not parse yields the current time instead of an exception; getDate
            // then shifts that time.
            Date newDate = formatDate.parse(strDate);
            return newDate;
        }
        catch (ParseException e)
        {
            return java.util.Calendar.getInstance().getTime();
        }
    }

    protected String formatNumber(int number, int len)
    {
        String text = String.valueOf(number);
        int length = text.length();
        // Left-pads with zeros up to len characters, and longer text is returned unchanged: (3, 2)
        // gives "03" and (123, 2) gives "123".
        if (length < len)
        {
            int missing = len - length;
            for (int i = 0; i < missing; ++i)
            {
                text = "0" + text;
            }
            return text;
        }
        return text;
    }

    protected String formatMoneyStyle(String value, String pattern)
    {
        // Only digit strings with an optional fractional part pass; "", "-1" and "1." give "", as
        // does an empty pattern.
        if (!value.matches("\\d+(\\.\\d+)?") || "".equals(pattern))
        {
            return "";
        }
        // 定义一个显示货币的实例
        String result = "";
        // NumberFormat.getInstance follows the default locale, so the grouping and decimal symbols
        // in the result depend on it.
        DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
        formatter.applyPattern(pattern);
        result = formatter.format(Double.valueOf(value).doubleValue());
        return result;
    }
}
