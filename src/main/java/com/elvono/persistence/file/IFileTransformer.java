package com.elvono.persistence.file;

import com.elvono.persistence.exception.OperationsException;

/**
 *	<p><strong>fileName：</strong>IFileTransformer.java</p>
 *	<p><strong>content：</strong>文件字符转换（字符转实体）接口父类</p>
 */


public interface IFileTransformer {

	/**
	 * 被格式化文件内容
	 * @param content	文件内容文本
	 * @return 转换格式后的文件内容实体
	 * @throws OperationsException
	 */
	public Object getObject(String content) throws OperationsException;

	/**
	 * 根据不同文件，按照各自的组装规则，将实体转换成文件内容文本
	 * @param object 文件内容实体
	 * @return	转换后的文件内容文本
	 * @throws OperationsException 编组错误
	 */
	public Object getContent(Object object) throws OperationsException;

}
