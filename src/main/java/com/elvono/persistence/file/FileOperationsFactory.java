/*
 * Maps an integer operation code to one of four file-operation implementations and returns that
 * implementation's own getInstance result; callers reach this lookup through the single factory
 * instance returned by getInstance.
 */
package com.elvono.persistence.file;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.properties.PropertiesOperation;
import com.elvono.persistence.file.se.SerializationOperation;
import com.elvono.persistence.file.txt.TXTOperation;
import com.elvono.persistence.file.xml.XMLOperation;

/**
 *	<p><strong>fileName：</strong>FileOperationsFactory.java</p>
 *	<p><strong>content：</strong>文件类数据操作接口实现类工厂</p>
 */


public class FileOperationsFactory {

	/**
	 * Codes accepted by getOperation; they differ from the file-type codes in TransformerFactory,
	 * where 1 means properties rather than text.
	 */
	public static final int TXT_OPERATION = 1;
	public static final int XML_OPERATION = 2;
	public static final int PROPERTY_OPERATION = 3;
	public static final int SERIALIZATION_OPERATION = 4;

	private static FileOperationsFactory instance = new FileOperationsFactory();

	private FileOperationsFactory() {
	}

	/**
	 * 得到单例模式实例
	 * @return
	 */
	public static FileOperationsFactory getInstance() {
		return instance;
	}

	/**
	 * 得到操作文件数据的业务层(Bussiness)代码
	 * @param operationType
	 * @return 业务类
	 * @throws OperationsException
	 */
	public IFileOperations getOperation(int operationType) throws OperationsException {
		switch (operationType) {
		case TXT_OPERATION:
			return TXTOperation.getInstance();
		case XML_OPERATION:
			return XMLOperation.getInstance();
		case PROPERTY_OPERATION:
			return PropertiesOperation.getInstance();
		case SERIALIZATION_OPERATION:
			return SerializationOperation.getInstance();
		default:
			// Any code outside 1 to 4, such as 0 or 5, fails here instead of returning null.
			throw new OperationsException("Error file type was chosen.");
		}
	}
}
