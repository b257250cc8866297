/*
 * Picks one of four text-to-entity transformers, either by an integer file-type code or by the
 * ending of a file path, and returns that transformer's getInstance result. Both lookups throw
 * OperationsException when nothing matches, so callers never receive null.
 */
package com.elvono.persistence.file;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.properties.PropertiesTransformer;
import com.elvono.persistence.file.se.SerializationTransformer;
import com.elvono.persistence.file.txt.TXTTransformer;
import com.elvono.persistence.file.xml.XMLTransformer;

/**
 *	<p><strong>fileName：</strong>TransformerFactory.java</p>
 *	<p><strong>content：</strong>文件字符转换（字符转换成实体）实现类工厂</p>
 */


public class TransformerFactory {

	/**
	 * Type codes for the int overload; they do not line up with the operation codes in
	 * FileOperationsFactory, where 1 means text.
	 */
	public static final int PROPERTIES_FILE = 1;
	public static final int TXT_FILE = 2;
	public static final int XML_FILE = 3;
	public static final int SERIALIZATION_FILE = 4;

	public static final String PROPERTIES_FILE_END = ".properties";
	public static final String TXT_FILE_END = ".txt";
	public static final String XML_FILE_END = ".xml";
	public static final String SERIALIZATION_FILE_END = ".ser";

	private static final TransformerFactory instance = new TransformerFactory();

	private TransformerFactory() {
	}

	/**
	 * 返回单例
	 * @return TransformerFactory instance 工厂实例
	 */
	public static TransformerFactory getInstance() {
		return instance;
	}

	/**
	 * 根据枚举值创建一个具体的工具类，该工具类负责将文本进行转换
	 * @param filetype
	 * @return 文本转换类
	 * @throws OperationsException
	 */
	public IFileTransformer getFileTransformer(int filetype) throws OperationsException {
		switch (filetype) {
			case PROPERTIES_FILE:
				return PropertiesTransformer.getInstance();
			case TXT_FILE:
				return TXTTransformer.getInstance();
			case XML_FILE:
				return XMLTransformer.getInstance();
			case SERIALIZATION_FILE:
				return SerializationTransformer.getInstance();
			default:
				throw new OperationsException("Error file type was chosen.");
		}
	}

	/**
	 * 根据文件扩展名创建一个具体的工具类，该工具类负责将文本进行转换
	 * @param filePath
	 * @return
	 * @throws OperationsException
	 */
	public IFileTransformer getFileTransformer(String filePath) throws OperationsException {
		// Endings are checked with case-sensitive endsWith, so "conf/app.properties" gives the
		// properties transformer while "data.XML" matches nothing and throws; a null path fails
		// here with NullPointerException before any check.
		if (filePath.endsWith(PROPERTIES_FILE_END))
			return PropertiesTransformer.getInstance();
		else if (filePath.endsWith(SERIALIZATION_FILE_END))
			return SerializationTransformer.getInstance();
		else if (filePath.endsWith(TXT_FILE_END))
			return TXTTransformer.getInstance();
		else if (filePath.endsWith(XML_FILE_END))
			return XMLTransformer.getInstance();
		else
			throw new OperationsException("Error file type was chosen.");
	}
}
