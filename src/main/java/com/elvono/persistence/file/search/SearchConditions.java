package com.elvono.persistence.file.search;

/**
 * Conditions of FileSearchEngine.lookup; a condition that is not set matches every entry.
 * 
 */
public class SearchConditions
{
	private String className;

	private String fileName;

	/**
	 * modification time range in milliseconds; -1 when not set
	 */
	private long startTime = -1;

	private long endTime = -1;

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
}
