/*
 * Saves objects by Java serialization for AbstractFilesOperation. A shared instance reports the
 * serialization extension. saveFile checks that the object is Serializable, passes it through the
 * transformer fetched from TransformerFactory at class load, and writes the result with
 * FileToolkit, rethrowing I/O failures as OperationsException.
 */
package com.elvono.persistence.file.se;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.AbstractFilesOperation;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.file.TransformerFactory;
import com.elvono.persistence.tools.FileToolkit;

import java.io.IOException;
import java.io.Serializable;

/**
 * 序列化文件统一操作类
 * 
 */
public class SerializationOperation extends AbstractFilesOperation
{
	static final SerializationOperation SO = new SerializationOperation();

	/**
	 * Stays null if the factory lookup in the static block throws.
	 */
	private static IFileTransformer ift = null;

	static
	{
		try
		{
			ift = TransformerFactory.getInstance().getFileTransformer(TransformerFactory.SERIALIZATION_FILE);
		}
		catch (OperationsException e)
		{
			new OperationsException("Getting file transformer is failure.",
					e.fillInStackTrace());
		}
	}

	public static SerializationOperation getInstance()
	{
		return SO;
	}

	@Override
	protected String getExtendFileName()
	{
		return TransformerFactory.SERIALIZATION_FILE_END;
	}

	@Override
	protected void saveFile(String fullFilePath, Object obj)
			throws OperationsException
	{
		// The up-front check gives a clear OperationsException before any file is opened; null
		// also fails it, since instanceof is false for null.
		if (!(obj instanceof Serializable))
			throw new OperationsException(
					"Can not save file,the object is not a serializable one.");

		try
		{
			FileToolkit.saveFileFromObject(fullFilePath, ift.getContent(obj));
		}
		catch (IOException e)
		{
			throw new OperationsException("Can not save file.", e
					.fillInStackTrace());
		}
	}
}
