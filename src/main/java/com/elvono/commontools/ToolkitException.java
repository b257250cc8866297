package com.elvono.commontools;

import java.io.File;
import java.io.PrintWriter;

/**
 * 提供基礎的工具程式在拋出錯誤時，可以將錯誤訊息記錄到檔案中
 *
 */
public class ToolkitException extends Exception
{
	private static final long serialVersionUID = 1344334227562624187L;
	private static final String TIPS = "Persistence exception";
	
	public ToolkitException()
	{
		this("");
	}
	
	public ToolkitException(String message)
	{
		this(message, null);
	}
	
	public ToolkitException(Throwable cause)
	{
		this("", cause);
	}

	public ToolkitException(String message, Throwable cause)
	{
		this(message, cause, null);
	}
	
	/**
	 * 	when throws a exception, will write the message of exception into the specified file.<br>
	 *  out the message will be appended throws time.
	 * @param message
	 * @param cause
	 * @param logFilePath path of an existing log file; nothing is written when it is null or missing
	 */
	public ToolkitException(String message, Throwable cause, String logFilePath)
	{
		// The message always gets the "Persistence exception : " prefix; a null message becomes
		// empty.
		super(TIPS + " : " + (message == null? "" : message), cause);
		if(logFilePath == null)
		{
			return;
		}
		File f = new File(logFilePath);
		// The log is written while the exception is built, even if it is never thrown, and only
		// when the file already exists.
		if(f.exists())
		{
			PrintWriter pw = FileToolkit.getPrintWriter(logFilePath);
			pw.write("\r\n[ Occurred at this time : " + DataToolkit.self().now() + " ]\r\n\r\n");
			// Runs after super, so the cause is already set and its trace is written too.
			printStackTrace(pw);
			pw.close();
			pw = null;
		}
	}
}
