/*
 * Fills objects by reflection, taking values from a JDBC row or from a map keyed by field name.
 * Both parse methods walk the declared fields of the class and pass each field's name, type and
 * value to setFieldValue. setFieldValue builds a JavaBeans-style setter name, converts String
 * input to the field's primitive or wrapper type and invokes the setter. getFieldValue works the
 * other way, deriving a getter name and invoking it. Both helpers rethrow lookup and invocation
 * failures as ToolkitException.
 */
package com.elvono.commontools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.util.Map;

/**
 * 反射工具类
 */
public class ReflectToolkit
{

	/**
	 * 从ResultSet中读取查询结果，为指定对象赋值
	 * 
	 * @param rs
	 *            ResultSet数据集合
	 * @param obj
	 *            指定对象
	 * @throws Exception
	 */
	public static final void parseResultSetToObject(ResultSet rs, Object obj)
			throws Exception
	{
		if (rs == null)
		{
			throw new Exception("ResultSet is null.");
		}
		if (obj == null)
		{
			throw new Exception("Object is null.");
		}
		Class<?> clazz = obj.getClass();
		// Only fields declared on the object's own class are filled, not inherited ones.
		Field[] fields = clazz.getDeclaredFields();
		if (fields == null)
		{
			throw new Exception("Fields is null.");
		}
		String name = null;
		Class<?> type = null;

		for (Field field : fields)
		{
			if (Modifier.isStatic(field.getModifiers()))
			{// 静态属性不对应列
				continue;
			}
			name = field.getName();
			type = field.getType();
			// Each non-static field name must be a column label in the row; getObject throws
			// SQLException for an unknown label, which ends the whole copy. A null column value
			// leaves the field as it was, because setFieldValue skips null.
			Object value = rs.getObject(name);
			setFieldValue(name, type, obj, value);
		}
	}

	/**
	 * 将Map<String,Object>非标准对象转换为普通对象
	 * 
	 * @param map Map<String,Object>
	 * @param clazz 指定对象
	 * @return Object
	 * @throws Exception
	 */
	public static final Object parseMapToObject(Map<String, Object> map,
			Class<?> clazz) throws Exception
	{
		// A null map gives null rather than an empty instance.
		if (map == null)
		{
			return null;
		}
		Field[] fields = clazz.getDeclaredFields();
		if (fields == null)
		{
			throw new Exception("Fields is null.");
		}
		String name = null;
		Class<?> type = null;
		// newInstance needs an accessible no-argument constructor.
		Object obj = clazz.newInstance();

		// Unlike the ResultSet variant, this loop does not skip static fields. A missing key gives
		// null, so that field keeps its default.
		for (Field field : fields)
		{
			name = field.getName();
			Object value = map.get(field.getName());
			type = field.getType();
			setFieldValue(name, type, obj, value);
		}
		return obj;
	}
	
	/**
	 * 获取对象的属性值(先获取反射方法，后反射调用该属性对应的方法)
	 * 
	 * 
	 * @param field
	 *            属性
	 * @param obj
	 *            属性所在的对象
	 * @return Object
	 * @throws ToolkitException
	 */
	public static Object getFieldValue(Field field, Object obj) throws ToolkitException
	{
		Method method = null;
		int modifier = field.getModifiers();
		// Final fields and public static fields return null without any getter lookup.
		if (Modifier.isFinal(modifier)
				|| (Modifier.isStatic(modifier) && Modifier.isPublic(modifier)))
		{
			return null;
		}
		String fieldName = field.getName();
		Class<?> fieldType = field.getType();
		Class<?> classType = obj.getClass();
		StringBuilder sb = new StringBuilder();
		if (fieldType == boolean.class)
		{// boolean的get方法使用is，如果变量名称以is命名
			// For a primitive boolean, a field named isActive and a field named active both map to
			// isActive(). Boolean wrapper fields fall through to the get prefix.
			if ("is".equals(fieldName.substring(0, 2)))
			{
				sb.append("is").append(
						fieldName.substring(2, fieldName.length()));
			}
			else
			{
				sb.append("is")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1, fieldName.length()));
			}
		}
		else
		{
			sb.append("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1, fieldName.length()));
		}
		try
		{
			// getMethod finds only public methods, inherited ones included.
			method = classType.getMethod(sb.toString());
		}
		catch (SecurityException e)
		{
			throw new ToolkitException("Getting method failure.",e.fillInStackTrace());
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			throw new ToolkitException("Getting method failure.",e.fillInStackTrace());
		}

		try
		{
			return method.invoke(obj);
		}
		catch (IllegalArgumentException e)
		{
			throw new ToolkitException("Invoking method failure.",e.fillInStackTrace());
		}
		catch (IllegalAccessException e)
		{
			throw new ToolkitException("Invoking method failure.",e.fillInStackTrace());
		}
		catch (InvocationTargetException e)
		{
			throw new ToolkitException("Invoking method failure.",e.fillInStackTrace());
		}
	}

	/**
	 * 为对象属性赋值
	 * 
	 * @param fieldName
	 *            属性名
	 * @param fieldType
	 *            属性类型
	 * @param obj
	 *            对象
	 * @param parameter
	 *            设置的参数
	 */
	public static void setFieldValue(String fieldName, Class<?> fieldType,
			Object obj, Object parameter) throws ToolkitException
	{
		Class<?> clazz = obj.getClass();
		Method method = null;
		// A null parameter skips the whole method, so this helper never sets a field to null.
		if (parameter != null)
		{
			StringBuilder sb = new StringBuilder();
			// Mirrors getFieldValue: a boolean field isActive uses setActive, and other fields use
			// set plus the capitalized name.
			if (fieldType == boolean.class && fieldName.startsWith("is"))
			{// boolean变量名称以is开头时，set方法名去掉is前缀
				fieldName = fieldName.substring(2);
				sb.append("set")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1, fieldName.length()));
			}
			else
			{
				sb.append("set")
						.append(fieldName.substring(0, 1).toUpperCase())
						.append(fieldName.substring(1, fieldName.length()));
			}
			try
			{
				// The setter is looked up with the field's declared type exactly, so setX(int) is
				// not found for an Integer field.
				method = clazz.getMethod(sb.toString(), fieldType);
			}
			catch (SecurityException e)
			{
				throw new ToolkitException("Invoking method failure.", e.fillInStackTrace());
			}
			catch (NoSuchMethodException e)
			{
				throw new ToolkitException("Invoking method failure.", e.fillInStackTrace());
			}

			// Only String values bound for non-String fields are converted, after trimming, so "
			// 42 " for an int field becomes 42. parseBoolean turns anything but "true" in any case
			// into false. A failed number parse throws NumberFormatException unwrapped. Types not
			// listed here, such as dates, keep the String, and invoke then fails.
			if (String.class == parameter.getClass()
					&& String.class != fieldType)
			{
				String v = parameter.toString().trim();
				if (boolean.class == fieldType || Boolean.class == fieldType)
				{
					parameter = Boolean.parseBoolean(v);
				}
				else if (int.class == fieldType || Integer.class == fieldType)
				{
					parameter = Integer.valueOf(v).intValue();
				}
				else if (long.class == fieldType || Long.class == fieldType)
				{
					parameter = Long.valueOf(v).longValue();
				}
				else if (float.class == fieldType || Float.class == fieldType)
				{
					parameter = Float.valueOf(v).floatValue();
				}
				else if (double.class == fieldType || Double.class == fieldType)
				{
					parameter = Double.valueOf(v).doubleValue();
				}
				else if (short.class == fieldType || Short.class == fieldType)
				{
					parameter = Short.valueOf(v).shortValue();
				}
				else if (Byte.class == fieldType || byte.class == fieldType)
				{
					parameter = Byte.valueOf(v).byteValue();
				}
			}
			try
			{
				// invoke unboxes wrapper objects for primitive setter parameters, so the converted
				// values can be passed as Objects.
				method.invoke(obj, parameter);
			}
			catch (IllegalArgumentException e)
			{
				throw new ToolkitException("Invoking method failure.", e.fillInStackTrace());
			}
			catch (IllegalAccessException e)
			{
				throw new ToolkitException("Invoking method failure.", e.fillInStackTrace());
			}
			catch (InvocationTargetException e)
			{
				throw new ToolkitException("Invoking method failure.", e.fillInStackTrace());
			}
		}
	}
}
