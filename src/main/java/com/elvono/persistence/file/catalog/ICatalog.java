package com.elvono.persistence.file.catalog;

import com.elvono.persistence.exception.OperationsException;

/**
 *	<p><strong>fileName：</strong>ICatalog.java</p>
 *	<p><strong>content：</strong>文件类数据目录的存取接口</p>
 */

public interface ICatalog {
	/**
	 * 口实向名字空间中捆绑一个替代值
	 * @param ce
	 * @throws OperationsException
	 */
	public void bind(CatalogEntry ce) throws OperationsException ;

	/**
	 * 重新捆绑指定口实的名字空间
	 * @param ce
	 * @throws OperationsException
	 */
	public void rebind(CatalogEntry ce) throws OperationsException;

	/**
	 * 删除具有指出口实指定的捆绑
	 * @param ce
	 * @throws OperationsException
	 */
	public void unbind(CatalogEntry ce) throws OperationsException;

	/**
	 * 按照id属性值直接在符合条件中查找
	 * @param id
	 * @return
	 */
	public CatalogEntry lookup(String id) ;

	/**
	 * 得到下一个节点
	 * @return
	 */
	public CatalogEntry next();

	/**
	 * 查看是否有下一个节点
	 * @return
	 */
	public boolean hasNext();

	/**
	 * 遍历偏移量归零
	 */
	public void rewind();

	/**
	 * 释放开启的所有资源
	 */
	public void destroy() throws InterruptedException ;

	/**
	 * 数据保存是否实时同步
	 * @return
	 */
	public boolean isSynchronization() ;

	/**
	 * 设置数据存储是否实时同步
	 * @return
	 */
	public ICatalog setSynchronization(boolean isSynchronization) ;

	/**
	 * 返回异步同步的时间间隔
	 * @return
	 */
	public long getCircleTime();

	/**
	 * 设置异步同步的时间间隔,默认时间一分钟
	 * @param circleTime
	 * @return
	 */
	public ICatalog setCircleTime(long circleTime) ;

	/**
	 * 得到当前索引的相对根地址
	 * @return
	 */
	public String getFolderPath() ;

}
