/*
 * Converts between objects and Properties tables without keeping any state of its own. getContent
 * reads an object's own declared fields by reflection and stores each one as its name mapped to
 * its string form. getObject loads a named properties file into a fresh Properties.
 */
package com.elvono.persistence.file.properties;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.tools.FileToolkit;
import com.elvono.persistence.tools.FormatToolkit;
import com.elvono.persistence.tools.ReflectToolkit;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * properties文件{@link IFileTransformer}的实现类
 * 
 */
public class PropertiesTransformer implements IFileTransformer
{
	private static final PropertiesTransformer TRANSFORMER = new PropertiesTransformer();

	private PropertiesTransformer()
	{
		super();
	}

	public static PropertiesTransformer getInstance()
	{
		return TRANSFORMER;
	}

	public Object getContent(Object obj) throws OperationsException
	{
		// A null object gives null content rather than an empty table.
		if (obj == null)
			return null;

		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		Properties property = new Properties();
		int modifier;
		Object value = null;

		for (Field f : fields)
		{
			modifier = f.getModifiers();
			// Because && binds tighter than ||, this skips every final field plus fields that are
			// both static and public, so a static non-public field is still written; inherited
			// fields never appear, since getDeclaredFields lists only this class's own.
			if (Modifier.isFinal(modifier)
					|| Modifier.isStatic(modifier)
					&& Modifier.isPublic(modifier))
				continue;

			value = ReflectToolkit.getFieldValue(f, obj);

			property.put(f.getName(), FormatToolkit.transformToString(value));
		}
		return property;
	}

	public Object getObject(String fileName) throws OperationsException
	{
		// Null and empty names are rejected before any file is touched.
		if (fileName == null || "".equals(fileName))
			throw new OperationsException("File name is null.");

		Properties property = new Properties();
		try
		{
			InputStream input = FileToolkit.loadFileToInputStream(fileName);
			property.load(input);
			return property;
		}
		catch (IOException e)
		{
			throw new OperationsException("Can not open file.", e
					.fillInStackTrace());
		}
	}
}
