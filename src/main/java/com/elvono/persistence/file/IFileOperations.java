package com.elvono.persistence.file;

import com.elvono.persistence.exception.OperationsException;

import java.net.URL;
import java.util.List;

/**
 *	<p><strong>fileName：</strong>IFileOperations.java</p>
 *	<p><strong>content：</strong>文件类数据操作接口父类</p>
 */


public interface IFileOperations {

	/**
	 * 插入文件
	 * @param data 待插入对象
	 * @param url	文件路径
	 * @return	文件路径
	 */
	public Object insert(Object data, URL url) throws OperationsException;

	/**
	 * 更新文件
	 * @param data 待更新对象
	 * @param url	文件路径
	 * @return	文件路径
	 * @throws OperationsException
	 */
	public Object update(Object data, URL url) throws OperationsException;

	/**
	 * 删除文件
	 * @param o 待删除对象
	 * @param url	文件路径
	 */
	public void delete(Object o, URL url) throws OperationsException;

	/**
	 * 根据查询条件，查询文件是否存在
	 * @param key 被查询的字符串
	 * @param url	文件路径
	 * @return 查询结果
	 */
	public List<Object> query(Object key, URL url) throws OperationsException;

	/**
	 * 批量插入
	 * @param data	存放待插入对象的集合
	 * @param url	文件路径
	 */
	public List<Object> batchInsert(List<Object> data, URL url) throws OperationsException;

	/**
	 * 批量更新
	 * @param data 待更新对象
	 * @param url	文件路径
	 */
	public List<Object> batchUpdate(List<Object> data, URL url) throws OperationsException;

	/**
	 * 批量删除
	 * @param key	存放待删除对象的集合
	 * @param url	文件路径
	 */
	public void batchDelete(List<Object> key, URL url) throws OperationsException;

}
