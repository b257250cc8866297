/*
 * Writes a value into an object through its public setter, whose name is the field name with any
 * leading is removed: isOpen and open both call setOpen, name calls setName. A String value bound
 * for a numeric or boolean field, primitive or wrapper, is parsed first, so "12" can fill an int
 * field. A null source, an empty field name, or a null or empty-string value makes the call do
 * nothing. The single shared instance keeps scratch state in fields, so setValue is synchronized.
 */
package com.elvono.swing.plaf.basic.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectSetValue {

	private static final ReflectSetValue toolkit = new ReflectSetValue();

	private Class<?> clazz = null;

	private StringBuilder sb = null;

	private Class<?> fieldClazz = null;

	private Method m = null;

	private Field f = null;

	private ReflectSetValue() {

	}

	public static ReflectSetValue self() {
		return toolkit;
	}

	public synchronized void setValue(Object source, String fieldName,
			Object value) throws Exception {
		if (source == null)
			return;
		if (fieldName == null || "".equals(fieldName))
			return;
		if (value == null || "".equals(value))
			return;

		clazz = source.getClass();

		f = clazz.getDeclaredField(fieldName);

		if (f == null)
			return;

		fieldClazz = f.getType();

		// Bad numeric text throws NumberFormatException; Boolean.parseBoolean gives false for
		// anything but true, ignoring case. Other target types keep the String.
		if (String.class == value.getClass() && String.class != fieldClazz) {
			String v = value.toString().trim();
			if (boolean.class == fieldClazz || Boolean.class == fieldClazz)
				value = Boolean.parseBoolean(v);
			else if (int.class == fieldClazz || Integer.class == fieldClazz)
				value = Integer.valueOf(v).intValue();
			else if (long.class == fieldClazz || Long.class == fieldClazz)
				value = Long.valueOf(v).longValue();
			else if (float.class == fieldClazz || Float.class == fieldClazz)
				value = Float.valueOf(v).floatValue();
			else if (double.class == fieldClazz || Double.class == fieldClazz)
				value = Double.valueOf(v).doubleValue();
			else if (short.class == fieldClazz || Short.class == fieldClazz)
				value = Short.valueOf(v).shortValue();
			else if (Byte.class == fieldClazz || byte.class == fieldClazz)
				value = Byte.valueOf(v).byteValue();
		}
		sb = new StringBuilder();
		// The is prefix is stripped whatever the field's type is.
		if (fieldName.startsWith("is")) {
			fieldName = fieldName.substring(2);
			sb.append("set").append(fieldName.substring(0, 1).toUpperCase())
					.append(fieldName.substring(1, fieldName.length()));
		} else
			sb.append("set").append(fieldName.substring(0, 1).toUpperCase())
					.append(fieldName.substring(1, fieldName.length()));
		// The setter must declare exactly the field's type as its parameter; invoke unboxes a
		// wrapper value for a primitive parameter.
		m = clazz.getMethod(sb.toString(), fieldClazz);
		m.invoke(source, value);
	}
	
}
