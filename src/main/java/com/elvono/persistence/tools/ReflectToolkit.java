/*
 * Moves values between maps, JDBC rows and objects by reflection, always through public getters
 * and setters named after the fields. parseMapToObject and parseResultSetToObject walk an object's
 * declared fields, look up a value by field name, and hand it to setFieldValue. That finds the
 * setter, converts string values to the field's primitive or wrapper type, and invokes it.
 * getFieldValue builds the matching getter name and calls it. Reflection failures are wrapped in
 * OperationsException.
 */
package com.elvono.persistence.tools;

import com.elvono.persistence.exception.OperationsException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.util.Map;

/**
 * 反射工具类
 *
 */
public class ReflectToolkit {

    /**
     * Parsing the parameter(Map) to the corresponding object.
     *
     * @param map
     * @param c
     */
    public final static Object parseMapToObject(Map<String, Object> map, Class<?> c) throws Exception {
        if (map == null)
            return null;
        // getDeclaredFields covers only fields declared in c itself, not inherited ones; static
        // fields are included here.
        Field[] fields = c.getDeclaredFields();
        if (fields == null) {
            throw new Exception("Fields is null.");
        }
        // newInstance needs an accessible no-argument constructor.
        Object obj = c.newInstance();

        String name = null;
        Object value = null;
        Class<?> type = null;
        for (Field field : fields) {
            name = field.getName();
            // A missing key gives null, and setFieldValue ignores null, so that field keeps its
            // default.
            value = map.get(field.getName());
            type = field.getType();
            setFieldValue(name, type, obj, value);
        }
        return obj;
    }

    /**
     * Parsing the parameter(ResultSet) to the corresponding object.
     *
     * @param rs
     * @param obj
     * @throws Exception
     */
    public final static void parseResultSetToObject(ResultSet rs, Object obj) throws Exception {
        if (rs == null) {
            throw new Exception("ResultSet is null.");
        }
        if (obj == null) {
            throw new Exception("Object is null.");
        }
        Class<?> c = obj.getClass();
        Field[] fields = c.getDeclaredFields();
        if (fields == null) {
            throw new Exception("Fields is null.");
        }

        String name = null;
        Object value = null;
        Class<?> type = null;

        for (Field field : fields) {
            // Static fields are skipped so only instance state is read from the row.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            name = field.getName();
            type = field.getType();
            // Each non-static field needs a column with the same label, or getObject throws
            // SQLException.
            value = rs.getObject(name);
            setFieldValue(name, type, obj, value);
        }
    }

    /**
     * Get the value of an attribute by reflectively calling its getter
     * (getXxx(), or isXxx() for boolean fields).
     *
     * @param field
     * @param obj
     * @throws OperationsException
     */
    public static Object getFieldValue(Field field, Object obj) throws OperationsException {
        Method m = null;
        int modifier = field.getModifiers();
        // Final fields and public static fields are not read; null is returned for them.
        if (Modifier.isFinal(modifier) || (Modifier.isStatic(modifier) && Modifier.isPublic(modifier))) {
            return null;
        }
        String fieldName = field.getName();
        Class<?> fieldType = field.getType();
        Class<?> classType = obj.getClass();

        StringBuilder sb = new StringBuilder();
        // Boolean "isOpen" gives "isOpen", boolean "open" gives "isOpen", and String "name" gives
        // "getName"; only the primitive boolean uses the is-prefix, so a Boolean field still gets
        // a get-name.
        if (fieldType == boolean.class) {
            if ("is".equals(fieldName.substring(0, 2))) {
                sb.append("is").append(fieldName.substring(2, fieldName.length()));
            } else {
                sb.append("is").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1, fieldName.length()));
            }
        } else {
            sb.append("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1, fieldName.length()));
        }


        try {
            // getMethod finds only public methods, inherited ones included.
            m = classType.getMethod(sb.toString(), new Class<?>[]{});
        } catch (SecurityException e) {
            throw new OperationsException("Getting method failure.", e.fillInStackTrace());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new OperationsException("Getting method failure.", e.fillInStackTrace());
        }
        try {
            return m.invoke(obj, new Object[]{});
        } catch (IllegalArgumentException e) {
            throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
        } catch (IllegalAccessException e) {
            throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
        } catch (InvocationTargetException e) {
            throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
        }
    }

    /**
     * Set the value of an attribute by reflectively calling its setter,
     * converting string parameters to the field's primitive type.
     *
     * @param fieldName
     * @param fieldType
     * @param obj
     * @param parameter
     * @throws OperationsException
     */
    public static void setFieldValue(String fieldName, Class<?> fieldType, Object obj, Object parameter)
            throws OperationsException {


        Class<?> clazz = obj.getClass();
        Method m = null;
        // A null value is skipped entirely, so no setter is even looked up.
        if (parameter != null) {
            StringBuilder sb = new StringBuilder();
            // A primitive boolean field named "isOpen" maps to "setOpen"; any other field such as
            // "name" maps to "setName".
            if (fieldType == boolean.class && fieldName.startsWith("is")) {
                fieldName = fieldName.substring(2);
                sb.append("set").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1, fieldName.length()));
            } else {
                sb.append("set").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1, fieldName.length()));
            }

            try {
                // The setter must take exactly the field's declared type; an int field needs
                // setX(int), not setX(Integer).
                m = clazz.getMethod(sb.toString(), new Class<?>[]{fieldType});
            } catch (SecurityException e) {
                throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
            } catch (NoSuchMethodException e) {
                throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
            }

            // parse
            if (String.class == parameter.getClass() && String.class != fieldType) {
                // Only string values for non-string fields are converted; " 42 " for an int field
                // is trimmed and becomes 42. Boolean.parseBoolean gives false for anything but
                // "true" in any case, and a malformed number throws NumberFormatException, which
                // is not caught here.
                String v = parameter.toString().trim();
                if (boolean.class == fieldType || Boolean.class == fieldType) {
                    parameter = Boolean.parseBoolean(v);
                } else if (int.class == fieldType || Integer.class == fieldType) {
                    parameter = Integer.valueOf(v).intValue();
                } else if (long.class == fieldType || Long.class == fieldType) {
                    parameter = Long.valueOf(v).longValue();
                } else if (float.class == fieldType || Float.class == fieldType) {
                    parameter = Float.valueOf(v).floatValue();
                } else if (double.class == fieldType || Double.class == fieldType) {
                    parameter = Double.valueOf(v).doubleValue();
                } else if (short.class == fieldType || Short.class == fieldType) {
                    parameter = Short.valueOf(v).shortValue();
                } else if (Byte.class == fieldType || byte.class == fieldType) {
                    parameter = Byte.valueOf(v).byteValue();
                }
            }

            try {
                // A value of the wrong type that was not converted makes invoke throw
                // IllegalArgumentException, which is wrapped like the other failures.
                m.invoke(obj, parameter);
            } catch (IllegalArgumentException e) {
                throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
            } catch (IllegalAccessException e) {
                throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
            } catch (InvocationTargetException e) {
                throw new OperationsException("Invoking method failure.", e.fillInStackTrace());
            }
        }
    }
}
