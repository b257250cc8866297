/*
 * Stores objects as files in a folder named by a URL and keeps a catalog of them; subclasses
 * supply how an object is written and which extension its file gets. Each public write operation
 * validates its arguments, loads the folder's catalog through the shared CatalogFactory, and then
 * runs the protected single-object step for each object. An object's toString is its key: it is
 * the catalog id and, with the extension added, the file name. Queries hand SearchConditions and
 * the catalog to FileSearchEngine.
 */
package com.elvono.persistence.file;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.file.catalog.CatalogEntry;
import com.elvono.persistence.file.catalog.CatalogFactory;
import com.elvono.persistence.file.catalog.ICatalog;
import com.elvono.persistence.file.search.FileSearchEngine;
import com.elvono.persistence.file.search.SearchConditions;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public abstract class AbstractFilesOperation implements IFileOperations{

	static CatalogFactory cf = null;
	static {
		cf = CatalogFactory.getInstance();
	}
	
	protected AbstractFilesOperation() {
	}
	
	public void delete(Object obj, URL url) throws OperationsException {
		checkParameters(obj, url, "delete");
		ICatalog cl = getCatalog(url);
		delete(obj, cl);
	}

	public Object insert(Object obj, URL url) throws OperationsException {
		checkParameters(obj, url, "insert");
		ICatalog cl = getCatalog(url);
		String fullFilePath = getFullFilePath(obj, url);
		insert(obj, cl, fullFilePath);
		return obj;
	}

	public List<Object> query(Object obj, URL url) throws OperationsException {
		// Any other type, including null, is rejected before the catalog is loaded.
		if (!(obj instanceof SearchConditions)) {
			throw new OperationsException("Condition's type is failure.");
		}
		
		ICatalog cl = getCatalog(url);
		return FileSearchEngine.getInstance().lookup((SearchConditions)obj, cl, url);
	}

	public Object update(Object obj, URL url) throws OperationsException {
		checkParameters(obj, url, "update");
		ICatalog cl = getCatalog(url);
		String fullFilePath = getFullFilePath(obj, url);
		update(obj, cl, fullFilePath);
		return obj;
	}

	public void batchDelete(List<Object> obj, URL url) throws OperationsException {
		checkParameters(obj, url, "batch delete");
		ICatalog cl = getCatalog(url);
		for(Object o : obj) {
			delete(o, cl);
		}
	}

	public List<Object> batchInsert(List<Object> obj, URL url) throws OperationsException {
		// Every element is validated before the loop, so one invalid element stops the batch with
		// nothing written. A duplicate found inside the loop, however, throws after the earlier
		// elements have already been saved and bound.
		checkParameters(obj, url, "batch insert");
		ICatalog cl = getCatalog(url);
		String fullFilePath = null;
		for(Object o : obj) {
			fullFilePath = getFullFilePath(o, url);
			insert(o, cl, fullFilePath);
		}
		return obj;
	}

	public List<Object> batchUpdate(List<Object> obj, URL url) throws OperationsException {
		checkParameters(obj, url, "batch update");
		ICatalog cl = getCatalog(url);
		String fullFilePath = null;
		for(Object o : obj) {
			fullFilePath = getFullFilePath(o, url);
			update(o, cl, fullFilePath);
		}
		return obj;
	}
	
	private String getFileName(Object obj) throws OperationsException {
		if (obj == null) {
			throw new OperationsException("File path is null.");
		}
		return obj.toString() + getExtendFileName();
	}
	
	protected void delete(Object obj, ICatalog cl) throws OperationsException {
		// Deleting an object that has no catalog entry returns quietly. The file removed is the
		// one named in the entry.
		CatalogEntry ce = cl.lookup(obj.toString());
		if (ce == null) {
			return;
		}
		String path = cl.getFolderPath() + "/" + ce.getFileName();
		new File(path).delete();
		cl.unbind(ce);
	}
	
	protected Object insert(Object obj, ICatalog cl, String fullFilePath) throws OperationsException {
		CatalogEntry ce = cl.lookup(obj.toString());
		if (ce != null) {
			throw new OperationsException("Unable insert the object,it is exist.");
		}
		
		// The file is written before the entry is bound, so if saveFile throws, the catalog gains
		// no entry for this object.
		saveFile(fullFilePath, obj);
		
		ce = new CatalogEntry();
		ce.setClassName(obj.getClass().getName());
		ce.setFileName(getFileName(obj));
		ce.setId(obj.toString());
		
		cl.bind(ce);
		
		return obj;
	}
	
	protected Object update(Object obj, ICatalog cl, String fullFilePath) throws OperationsException {
		CatalogEntry ce = cl.lookup(obj.toString());
		
		if (ce == null) {
			throw new OperationsException("Unable update the object,it is not exist.");
		}
		// The file is removed and rewritten at the path built from the object, while the catalog
		// entry is left unchanged.
		new File(fullFilePath).delete();
		saveFile(fullFilePath, obj);
		
		return obj;
	}
	
	protected abstract void saveFile(String filePath, Object obj) throws OperationsException;
	
	protected abstract String getExtendFileName();
	
	private ICatalog getCatalog(URL url) throws OperationsException {
		try {
			// turn encoded spaces in the URL path back into spaces
			String filePath = url.getFile().replace("%20", " ");
			// Only "%20" is decoded, so "/data/my%20pool" becomes "/data/my pool" while any other
			// escapes stay as they are. An IOException from loading is wrapped in
			// OperationsException.
			return cf.reload(filePath).getMemoryCatalog(filePath);
		}
		catch(IOException e) {
			throw new OperationsException("Getting catalog is failure.", e);
		}
	}
	
	private void checkParameters(Object obj, URL url, String operation) throws OperationsException {
		checkNullParam(obj, url, operation);
		
		checkObject(obj);
		
		checkFolder(url);
	}

	private void checkNullParam(Object obj, URL url, String methodName) throws OperationsException {
		if (obj == null || url == null) {
			throw new OperationsException("parameter of " + methodName + " operation is null.");
		} 
	}
	
	@SuppressWarnings("unchecked")
	private void checkObject(Object obj) throws OperationsException {
		if (obj instanceof java.util.Collection) {
			for(Object o : (Collection<Object>)Collection.class.cast(obj)) {
				checkSingleObject(o);
			}
		} else {
			checkSingleObject(obj);
		}
	}
	
	private void checkSingleObject(Object obj) throws OperationsException {
		Method m = null;
		try {
			// getDeclaredMethod finds only methods declared by the object's own class, so a class
			// that merely inherits isValid is rejected as lacking it.
			m = obj.getClass().getDeclaredMethod("isValid");
		} catch (SecurityException e) {
			throw new OperationsException("Get method failure", e);
		} catch (NoSuchMethodException e) {
			throw new OperationsException("Class " + obj.getClass().toString() +
					" has not got method isValid().");
  		}
		
		try {
			// Casting the result to Boolean requires isValid to return a boolean. Each
			// OperationsException thrown here also has its stack trace written to the log file by
			// its constructor.
			if (!(Boolean)m.invoke(obj)) {
				throw new OperationsException("Object " + obj.toString() + " is not valid. ");
			}
		} catch (IllegalArgumentException e) {
			throw new OperationsException("Reflect isValid method failure", e);
		} catch (IllegalAccessException e) {
			throw new OperationsException("Reflect isValid method failure", e);
		} catch (InvocationTargetException e) {
			throw new OperationsException("Reflect isValid method failure", e);
		}
	}
	
	private void checkFolder(URL url) throws OperationsException {
		if (!(new File(url.getFile().replace("%20", " ")).isDirectory())) {
			throw new OperationsException("url is not a Folder");
		}
	}
	
	private String getFullFilePath(Object obj, URL url) throws OperationsException {
		if(url == null) {
			throw new OperationsException("File path is null.");
		}
		// With a folder path "/data/pools", an object whose toString is "pool1" and an extension
		// of ".xml", the result is "/data/pools/pool1.xml".
		return url.getFile().replace("%20", " ") + "/" + getFileName(obj);
	}
}
