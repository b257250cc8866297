package com.elvono.persistence.file.catalog;

/**
 *	<p><strong>fileName：</strong>CatalogEntry.java</p>
 *	<p><strong>content：</strong>one entry of the catalog: the stored object's class, its file and its id</p>
 */
public class CatalogEntry {
	private String className;

	private String fileName;

	private String id;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
