/*
 * Pass-through transformer for serialized files. getContent hands the object back unchanged so the
 * serializer writes it as is, and getObject reads a file back through FileToolkit, turning I/O and
 * missing-class errors into OperationsException.
 */
package com.elvono.persistence.file.se;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.tools.FileToolkit;

import java.io.IOException;

/**
 * 序列化文件 {@link IFileTransformer} 接口实现类
 * 
 */
public class SerializationTransformer implements IFileTransformer
{
	private static final SerializationTransformer TRANSFORMER = new SerializationTransformer();

	private SerializationTransformer()
	{
		super();
	}

	public static SerializationTransformer getInstance()
	{
		return TRANSFORMER;
	}

	/**
	 * @属性的值为序列化文件被保存之前的内容
	 */
	public Object getContent(Object obj) throws OperationsException
	{
		// No conversion is needed, because the object itself is what gets serialized.
		return obj;
	}

	public Object getObject(String fileName) throws OperationsException
	{
		try
		{
			return FileToolkit.loadFileToObject(fileName);
		}
		catch (IOException e)
		{
			throw new OperationsException("Can not load file.", e
					.fillInStackTrace());
		}
		catch (ClassNotFoundException e)
		{
			// Covers a file whose stored class cannot be found when it is read back.
			throw new OperationsException("Can not read file.", e
					.fillInStackTrace());
		}
	}
}
