package com.elvono.persistence.exception;

import com.elvono.persistence.main.FrameEnvService;
import com.elvono.persistence.tools.DateToolkit;
import com.elvono.persistence.tools.FileToolkit;

import java.io.PrintWriter;

/**
 * OperationsException is an exception wrapper that writes itself to a log
 * file. It is simple log without log level.
 *
 */
public class OperationsException extends Exception {

	private static final long serialVersionUID = 8511972741058192330L;
	
	/**
	 * Read once, when the class is loaded. It is the fallback log file for every instance.
	 */
	private static final String FILE_PATH = 
		FrameEnvService.getInstance().getProperty("persistence_log");

	private static final String TIPS = "Persistence exception";

	/**
	 * Default constructor.
	 */
	public OperationsException() {
		this("");
	}

	/**
	 * Constructor. Excepts a string that can describe the exception occurred
	 * simply.
	 * @param message The description of the exception.
	 */
	public OperationsException(String message) {
		this(message, null);
	}

	/**
	 * Constructor. Excepts a exception.
	 * @param cause The cause that happened to this exception .
	 */
	public OperationsException(Throwable cause) {
		this("", cause);
	}

	/**
	 * Constructor. Construct a exception that initial a detail message
	 * and a cause.
	 * @param message The description of the exception.
	 * @param cause The cause that happened to this exception.
	 */
	public OperationsException(String message, Throwable cause) {
		this(message, cause, null);
	}


	/**
	 * Constructor. Construct a exception that initial a detail message
	 * and a cause.
	 * @param message Exception infomation which will be wrote to log file
	 * @param cause Exception which causes this instance
	 * @param filePath Log file path
	 */
	public OperationsException(String message, Throwable cause, String filePath) {
		// Every other constructor ends up here, so constructing any instance writes a log entry as
		// a side effect. A null message becomes "", giving "Persistence exception : ".
		super( TIPS + " : " + (message == null ? "" : message), cause);
		String logFile = filePath;
		// A null filePath falls back to the shared log path.
		if (logFile == null) {
			logFile = FILE_PATH;
		}
		PrintWriter pw = FileToolkit.getPrintWriter(logFile);
		// If no writer can be obtained, logging is skipped silently. The exception is still built.
		if (pw == null)
			return;
		pw.write("\r\n" + "[ Occurred at this time : " +
				DateToolkit.now() + " ]" + "\r\n" + "\r\n");
		// The stack trace already exists here, because the Throwable constructor records it.
		printStackTrace(pw);
		pw.close();
		pw = null;
	}
}
