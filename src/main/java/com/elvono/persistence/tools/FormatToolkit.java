/*
 * Small checks and conversions: isNull treats null and the empty string as missing, isNumber
 * accepts only text of one or more digits, and transformToString renders values as text.
 */
package com.elvono.persistence.tools;

import java.text.DecimalFormat;

public class FormatToolkit {

    public final static boolean isNull(Object obj) {
        if (obj == null || "".equals(obj)) {
            return true;
        }
        return false;
    }

    public final static boolean isNumber(Object obj) {
        if (!isNull(obj)) {
            // For example 42 or "007" pass, while "-1", "1.5" and " 3" fail.
            return String.valueOf(obj).matches("[\\d]+");
        }
        return false;
    }

    public final static String transformToString(Object obj) {
        if (obj == null) {
            return "";
        }
        // At most four decimals and no grouping: 3.14159 gives "3.1416", 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("#.####");
        String parameter = null;
        Class<?> fieldType = obj.getClass();
        if (String.class == fieldType) {
            parameter = obj.toString();
        } else if (obj instanceof Number) {
            parameter = df.format(obj);
        } else if (boolean.class == fieldType || Boolean.class == fieldType || Character.class == fieldType
                || char.class == fieldType) {
            parameter = String.valueOf(obj);
        } else {
            parameter = obj.toString();
        }

        if (parameter == null) {
            parameter = "";
        }
        return parameter;
    }
}
