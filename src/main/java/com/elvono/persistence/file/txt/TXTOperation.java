/*
 * Saves objects as text files for AbstractFilesOperation. A shared instance reports the text
 * extension, and saveFile renders the object to a string with the transformer obtained from
 * TransformerFactory at class load, then hands it to FileToolkit to write at the path.
 */
package com.elvono.persistence.file.txt;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.AbstractFilesOperation;
import com.elvono.persistence.file.IFileTransformer;
import com.elvono.persistence.file.TransformerFactory;
import com.elvono.persistence.tools.FileToolkit;

/**
 * 对文本文件进行统一操作的类
 * 
 */
public class TXTOperation extends AbstractFilesOperation
{
	private static final TXTOperation TO = new TXTOperation();

	/**
	 * Shared by all saves; it stays null if the factory lookup in the static block throws.
	 */
	private static IFileTransformer ift = null;

	static
	{
		try
		{
			ift = TransformerFactory.getInstance().getFileTransformer(TransformerFactory.TXT_FILE);
		}
		catch (OperationsException e)
		{
			new OperationsException("Getting file transformer is failure.",
					e.fillInStackTrace());
		}
	}

	public static TXTOperation getInstance()
	{
		return TO;
	}

	@Override
	protected String getExtendFileName()
	{
		return TransformerFactory.TXT_FILE_END;
	}

	@Override
	protected void saveFile(String fullFilePath, Object obj)
			throws OperationsException
	{
		FileToolkit.insertContentByRondomAccessFile(fullFilePath,
				(String) ift.getContent(obj));
	}
}
