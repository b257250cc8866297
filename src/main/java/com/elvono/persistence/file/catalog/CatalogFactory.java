/*
 * Creates and caches Catalog objects keyed by folder path, so repeated getMemoryCatalog calls for
 * the same path share one in-memory catalog. The index file name inside each folder comes from the
 * catalog key of a config.properties resource.
 */
package com.elvono.persistence.file.catalog;

import com.elvono.persistence.exception.OperationsException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 *
 *	<p><strong>fileName：</strong>CatalogFactory.java</p>
 *	<p><strong>content：</strong>目录工厂类</p>
 */
public class CatalogFactory {

	/**
	 * 单例实例
	 */
	private static final CatalogFactory instance = new CatalogFactory();

	/**
	 *内存中的目录集合，key存放的是索引目录相对备份根目录路径，value存放索引目录。
	 */
	private static Map<String, ICatalog> catalogMap = new HashMap<String, ICatalog>();

	/**
	 * 相应的历史目录记录，从catalogMap中选取
	 */
	private ICatalog cl = null;

	/**
	 * 得到工厂单例
	 * @return
	 */
	public static final CatalogFactory getInstance() {
		return instance;
	}

	/**
	 * 读取当前目录中的所有索引，读取后存入内存
	 * @param filePath	 需要读取的索引的相对路径
	 * @return 读取后的工厂
	 * @throws OperationsException
	 * @throws IOException
	 */
	public final CatalogFactory reload(String filePath) throws OperationsException, IOException {
		String fileName = this.getDefaultFileName();
		// Joins folder and name and collapses a doubled slash, so "backup/" with "catalog.xml"
		// becomes "backup/catalog.xml".
		fileName = (filePath + "/" + fileName).replace("//", "/");
		cl = new Catalog(fileName);
		// The raw filePath is the key, so "backup" and "backup/" are cached separately; reload
		// replaces any earlier catalog for the key.
		catalogMap.put(filePath, cl);
		return this;
	}

	/**
	 * 查询当前filePath是否已存有内存数据，如果存有则提取出初始化好的catalog，如果没有，则重载当前路径下的基于文件的索引值，并存到内存
	 * @param filePath 相对搜索索引的路径
	 * @return 返回在读取了filePath路径相对下的文件索引
	 * @throws OperationsException
	 * @throws IOException
	 */
	public final ICatalog getMemoryCatalog(String filePath) throws OperationsException, IOException {
		cl = catalogMap.get(filePath);
		if (cl == null) {
			reload(filePath);
			cl = catalogMap.get(filePath);
		}
		return cl;
	}

	/**
	 * 获取目录的默认目录配置，用于默认索引目录搜索
	 * @return 默认目录配置
	 * @throws IOException
	 */
	public final String getDefaultFileName() throws IOException {
		Properties prop = new Properties();
		// The resource is looked up relative to this class's package, and is read again on every
		// call.
		InputStream inStream = CatalogFactory.class.getResourceAsStream("config.properties");
		prop.load(inStream);
		return prop.getProperty("catalog");
	}
}
