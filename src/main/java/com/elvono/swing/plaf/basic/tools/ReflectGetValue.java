/*
 * Reads a field's value through its public getter, whose name comes from the field's name and
 * type: a primitive boolean field open or isOpen uses isOpen(), any other field name uses
 * getName(). One shared instance is reused and keeps its scratch values in fields, so getValue is
 * synchronized.
 */
package com.elvono.swing.plaf.basic.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectGetValue {
	
	private static final ReflectGetValue toolkit = new ReflectGetValue();
	
	private Class<?> clazz = null;
	
	private StringBuilder sb = null;
	
	private Field f = null;
	
	private Class<?> fieldClazz = null;
	
	private Method m = null;
	
	private ReflectGetValue() {
	
	}
	
	public static ReflectGetValue self() {
		return toolkit;
	}
	
	public synchronized Object getValue (Object source, String fieldName)
			throws Exception {
		if (source == null)
			return null;
		if (fieldName == null || "".equals(fieldName))
			return null;
		
		clazz = source.getClass();
		
		// getDeclaredField sees only fields declared by the runtime class itself, not inherited
		// ones, and throws NoSuchFieldException when absent.
		f = clazz.getDeclaredField(fieldName);
		
		if (f == null)
			return null;
		
		fieldClazz = f.getType();
		sb = new StringBuilder();
		// Only primitive boolean gets the is prefix; a Boolean wrapper field is read through get.
		if (fieldClazz == boolean.class)
			if ("is".equals(fieldName.substring(0, 2)))
				sb.append("is").append(fieldName.substring(2, fieldName.length()));
			else 
				sb.append("is").append(fieldName.substring(0, 1).toUpperCase())
				.append(fieldName.substring(1, fieldName.length()));
		else
			sb.append("get").append(fieldName.substring(0, 1).toUpperCase())
			.append(fieldName.substring(1, fieldName.length()));
			
		m = clazz.getMethod(sb.toString());
		return m.invoke(source);
	}
}
