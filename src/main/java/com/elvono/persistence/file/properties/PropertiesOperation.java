/*
 * Saves an object as a properties file. A single shared instance supplies the file extension and
 * the save step for AbstractFilesOperation. A transformer, fetched once from TransformerFactory
 * when the class loads, turns the object into a Properties table. saveFile gets that table, opens
 * a buffered stream on the full path, writes the table with a generated header comment and then
 * closes the stream, turning each I/O failure into an OperationsException.
 */
package com.elvono.persistence.file.properties;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.AbstractFilesOperation;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.file.TransformerFactory;
import com.elvono.persistence.tools.DateToolkit;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 对配置的文件统一操作类
 * 
 */
public class PropertiesOperation extends AbstractFilesOperation
{
	private static final PropertiesOperation PO = new PropertiesOperation();

	/**
	 * Shared by every save and set only once, in the static block below; it stays null if the
	 * factory lookup throws.
	 */
	private static IFileTransformer ift = null;

	static
	{
		try
		{
			ift = TransformerFactory.getInstance().getFileTransformer(TransformerFactory.PROPERTIES_FILE);
		}
		catch (OperationsException e)
		{
			new OperationsException("Getting file transformer is failure.",
					e.fillInStackTrace());
		}
	}

	public static PropertiesOperation getInstance()
	{
		return PO;
	}

	@Override
	protected String getExtendFileName()
	{
		return TransformerFactory.PROPERTIES_FILE_END;
	}

	@Override
	protected void saveFile(String fullFilePath, Object obj)
			throws OperationsException
	{
		// the content first, so that a failure leaves no stream open
		Properties pro = (Properties) ift.getContent(obj);
		OutputStream os;
		try
		{
			os = new BufferedOutputStream(new FileOutputStream(fullFilePath));
		}
		catch (FileNotFoundException e)
		{
			throw new OperationsException(
					"Can not open file before saving it.", e.fillInStackTrace());
		}

		// Properties.store writes this text as a '#' comment; the "#" placed after the line break
		// keeps the creation-time line a comment too, so store writes it as given.
		StringBuilder comment = new StringBuilder();
		comment.append("File maker : ").append(
				PropertiesOperation.class.toString()).append("\r\n").append(
				"#").append("Create time : ").append(DateToolkit.now());

		try
		{
			pro.store(os, comment.toString());
			os.flush();
		}
		catch (IOException e)
		{
			// On a store failure the stream is closed here, and any close failure is attached as
			// suppressed, so the store error is the one reported.
			try
			{
				os.close();
			}
			catch (IOException e1)
			{
				e.addSuppressed(e1);
			}
			throw new OperationsException("Can not save file.", e
					.fillInStackTrace());
		}
		try
		{
			os.close();
		}
		catch (IOException e)
		{
			throw new OperationsException("Unable close OutputStream.", e
					.fillInStackTrace());
		}
		os = null;
	}

}
