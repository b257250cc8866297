/*
 * Searches a catalog of saved files and loads those that match. lookup walks an ICatalog iterator
 * and keeps each entry whose class name, file-name pattern and modification time all pass. It
 * loads the matches through the transformer TransformerFactory picks for the path, then rewinds
 * the catalog so it can be walked again. An absent or empty condition lets every entry pass that
 * test.
 */
package com.elvono.persistence.file.search;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.TransformerFactory;
import com.elvono.persistence.file.catalog.CatalogEntry;
import com.elvono.persistence.file.catalog.ICatalog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索操作实现类。
 * 
 */
public class FileSearchEngine
{
	private static final FileSearchEngine engine = new FileSearchEngine();

	private FileSearchEngine()
	{
		super();
	}

	public final static FileSearchEngine getInstance()
	{
		return engine;
	}

	/**
	 *各顺序为当所有条件满足时，记录被搜索到并被记录添加到集合中，即逻辑关系被设定为“与”。
	 * @param sc 查找条件
	 *            {@link SearchConditions}
	 * @param cl 文件索引记录实例{@link ICatalog}
	 * @param url 被搜索文件夹的地址
	 *            {@link ICatalog}
	 * @return 满足条件的文件集合
	 * @throws OperationsException
	 */
	public List<Object> lookup(SearchConditions sc, ICatalog cl, URL url)
			throws OperationsException
	{
		// A null condition set or catalog yields null, not an empty list.
		if (sc == null || cl == null)
			return null;

		List<Object> l = new ArrayList<Object>();
		CatalogEntry ce = null;
		while (cl.hasNext())
		{
			ce = cl.next();
			// The non-short-circuit & runs all three tests for each entry, so isSuitTime reads the
			// file's time from disk even when a name test has already failed.
			if ((isNameEquals(sc, ce) & isFileEquals(sc, ce))
					& isSuitTime(sc, ce, url))
			{
				l.add(getObject(ce, url));
			}
		}
		// Reached only when no load throws, so an exception leaves the catalog just past the
		// failing entry.
		cl.rewind();
		return l;
	}

	private boolean isNameEquals(SearchConditions sc, CatalogEntry ce)
	{
		if (sc.getClassName() == null
				|| sc.getClassName().equals(ce.getClassName()))
			return true;
		return false;
	}

	private boolean isFileEquals(SearchConditions sc, CatalogEntry ce)
	{
		if (sc.getFileName() == null || ce.getFileName() == null
				|| "".equals(sc.getFileName()) || "".equals(ce.getFileName()))
			return true;

		// Either a wildcard match over the whole name or a plain substring counts: pattern "user*"
		// matches "user.txt" as a regex, and "ser" matches it by containment.
		if (ce.getFileName().matches(transform(sc.getFileName()))
				|| ce.getFileName().contains(sc.getFileName()))
			return true;

		return false;
	}

	private String transform(String source)
	{
		if (source == null || "".equals(source))
			return source;
		// Maps '*' and '%' to any run of characters and '?' to exactly one, since [\w|\W] matches
		// any character; other regex metacharacters such as '.' pass through unescaped.
		return source.replace("*", "[\\w|\\W]*").replace("?", "[\\w|\\W]{1}")
				.replace("%", "[\\w|\\W]*");
	}

	private boolean isSuitTime(SearchConditions sc, CatalogEntry ce, URL url)
	{
		// The time filter is off when start is negative and end is not positive, or when the range
		// is inverted; for example, start 100 and end 50 let every entry pass.
		if ((sc.getStartTime() < 0 && sc.getEndTime() <= 0)
				|| sc.getEndTime() < sc.getStartTime()
				|| ce.getFileName() == null)
			return true;

		// URL paths encode spaces as %20; only that escape is undone before joining with the entry
		// name, and doubled slashes are collapsed.
		String fn = (url.getFile().replace("%20", " ") + "/" + ce.getFileName())
				.replace("//", "/");
		File f = new File(fn);
		long time = f.lastModified();

		// File.lastModified returns 0 for a missing or unreadable file, so such an entry fails the
		// time test.
		if (time == 0)
			return false;

		// Both bounds are inclusive.
		if (sc.getStartTime() <= time && sc.getEndTime() >= time)
			return true;

		return false;
	}

	private Object getObject(CatalogEntry ce, URL url)
			throws OperationsException
	{
		// The same joined path is given to the factory to pick a transformer and then to that
		// transformer's getObject.
		String filePath = url.getFile().replace("%20", " ") + "//"
				+ ce.getFileName();
		return TransformerFactory.getInstance().getFileTransformer(filePath)
				.getObject(filePath);
	}

}
