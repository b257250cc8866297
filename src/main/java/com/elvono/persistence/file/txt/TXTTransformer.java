/*
 * Writes an object's fields into a tagged text layout and rebuilds the object from it. The text
 * opens with a "[class=...]" header, then holds, for each field, a FLAG line, a
 * "[property=Simple.field]" line and the value. getObject reads the file in the configured
 * charset, loads the header's class and creates it with its no-argument constructor. It then
 * splits the body on FLAG and assigns each paragraph's value to the field whose tag it contains.
 * FLAG and CHARSET come from txt.properties beside the class, with defaults.
 */
package com.elvono.persistence.file.txt;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.FileWrapper;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.tools.ReflectToolkit;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

/**
 * txt{@link IFileTransformer}的实现类
 * 
 */
public class TXTTransformer implements IFileTransformer
{
	/**
	 * Written before each field, and also used as a regex by String.split in getParagraphs, so
	 * regex metacharacters in a configured flag take effect there.
	 */
	private static String FLAG;

	private static final String PROPERTY_FILE = "txt.properties";

	private static final TXTTransformer TRANSFORMER;

	private static String CHARSET;

	static
	{
		// If loading throws an IOException, the table stays empty and both defaults below apply.
		Properties property = new Properties();
		try
		{
			property.load(TXTTransformer.class
					.getResourceAsStream(PROPERTY_FILE));
		}
		catch (IOException e)
		{
			new OperationsException("Can not load properties file.");
		}
		if (property.getProperty("flag") == null)
			FLAG = "<!-- flag -->";
		else
			FLAG = property.getProperty("flag");

		if (property.getProperty("character") == null)
			CHARSET = "UTF-8";
		else
			CHARSET = property.getProperty("character");

		TRANSFORMER = new TXTTransformer();
	}

	private static final String URI_FILE_HEAD = "file:";

	private TXTTransformer()
	{
		super();
	}

	public static TXTTransformer getInstance()
	{
		return TRANSFORMER;
	}

	public Object getContent(Object obj) throws OperationsException
	{
		if (obj == null)
			return null;

		StringBuilder sb = new StringBuilder();
		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		// For an object of class a.b.User the text begins "[class=a.b.User]\r\n", which
		// getObjectClass and removeFileHead later look for.
		sb.append("[class=").append(clazz.getName()).append("]").append("\r\n");
		int modifier;
		Object value = null;

		for (Field f : fields)
		{
			modifier = f.getModifiers();
			// As in the properties transformer, && binds first, so final fields and fields that
			// are both static and public are skipped.
			if (Modifier.isFinal(modifier)
					|| Modifier.isStatic(modifier)
					&& Modifier.isPublic(modifier))
				continue;

			value = ReflectToolkit.getFieldValue(f, obj);

			// For a field age = 30 in class User this appends FLAG, "\r\n",
			// "[property=User.age]\r\n" and then "30\r\n"; a null value is written as the text
			// "null".
			sb.append(getFlag(clazz, f)).append(value).append("\r\n");
		}
		return sb.toString();
	}

	/**
	 * Get a flag fill to the file. Can use it for identity of beginning of the
	 * content.
	 * 
	 * @return
	 */
	private StringBuilder getFlag(Class<?> clazz, Field f)
	{
		return new StringBuilder().append(FLAG).append("\r\n").append(
				getPropertyFlag(clazz, f));
	}

	private StringBuilder getPropertyFlag(Class<?> clazz, Field f)
	{
		return new StringBuilder().append("[property=").append(
				clazz.getSimpleName()).append(".").append(f.getName()).append(
				"]").append("\r\n");
	}

	/**
	 * Get class type of object from file content.
	 * 
	 * @param fileContent
	 * @return
	 * @throws OperationsException
	 */
	private Class<?> getObjectClass(String fileContent)
			throws OperationsException
	{
		// The name is taken between the first "[class=" and the first "]" anywhere in the text, so
		// the header must come before any other closing bracket.
		String className = fileContent.substring(fileContent
				.indexOf("[class=")
				+ "[class=".length(), fileContent.indexOf("]"));
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new OperationsException("Class is not exist.", e
					.fillInStackTrace());
		}
	}

	/**
	 * Remove the content of class declare.
	 * 
	 * @param fileContent
	 * @return
	 * @throws OperationsException
	 */
	private String removeFileHead(String fileContent)
			throws OperationsException
	{
		// Matches a header name made of word characters, '|' or '.'. Splitting on it normally
		// gives an empty leading part and the body; a second header yields more than two parts and
		// is rejected.
		String headRegex = "\\[class=[\\w|.]+\\]";
		String[] realContent = fileContent.split(headRegex);

		if (realContent.length > 2)
			throw new OperationsException("File's head is wrong.");

		return realContent[1];
	}

	/**
	 * Array of all property paragraphs, split by the flag.
	 * 
	 * @param fileContent
	 * @return
	 * @throws OperationsException
	 */
	private String[] getParagraphs(String fileContent)
			throws OperationsException
	{
		// The first piece is just the line break after the header, and it holds no property tag,
		// so getObject ignores it.
		return removeFileHead(fileContent).split(FLAG);
	}

	public Object getObject(String fileName) throws OperationsException
	{
		if (fileName == null || "".equals(fileName))
			throw new OperationsException("File name is null.");

		FileWrapper fw = null;
		String fileContent = null;
		try
		{
			// Decoding %20 first and then re-encoding spaces makes "a%20b.txt" and "a b.txt" both
			// become the URI "file:a%20b.txt".
			fileName = fileName.replace("%20", " ");
			fw = new FileWrapper(new URI(URI_FILE_HEAD + fileName.replace(" ", "%20")).toURL());
			fw.setCharset(CHARSET);
			fileContent = fw.readAll();
		}
		catch (MalformedURLException e)
		{
			throw new OperationsException("File can not be read.", e
					.fillInStackTrace());
		}
		catch (IOException e)
		{
			throw new OperationsException("File can not be read.", e
					.fillInStackTrace());
		}
		catch (URISyntaxException e)
		{
			throw new OperationsException("File can not be read.", e
					.fillInStackTrace());
		}

		Class<?> clazz = getObjectClass(fileContent);
		Object obj = null;
		try
		{
			// Requires an accessible no-argument constructor on the stored class.
			obj = clazz.newInstance();
		}
		catch (InstantiationException e)
		{
			throw new OperationsException("Can not reflect object.", e
					.fillInStackTrace());
		}
		catch (IllegalAccessException e)
		{
			throw new OperationsException("Can not reflect object.", e
					.fillInStackTrace());
		}

		Field[] fields = obj.getClass().getDeclaredFields();
		String[] content = getParagraphs(fileContent);
		String propertyFlag = null;
		String param = null;
		for (String str : content)
			for (Field field : fields)
			{
				propertyFlag = getPropertyFlag(clazz, field).toString();
				// The closing ']' in the tag keeps field "age" from matching a paragraph tagged
				// "[property=User.ageGroup]".
				if (str.indexOf(propertyFlag) > -1)
				{
					// A paragraph starts with the "\r\n" left after FLAG, so cutting the tag's
					// length, which includes its own trailing "\r\n", lands just after
					// "[property=User.age]"; trim then turns "\r\n30\r\n" into "30".
					param = str.substring(propertyFlag.length()).trim();
					ReflectToolkit.setFieldValue(field.getName(), field
							.getType(), obj, param);
				}
			}
		return obj;
	}
}
