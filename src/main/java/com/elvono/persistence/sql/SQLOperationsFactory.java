package com.elvono.persistence.sql;

/**
 * The factory of {@link ISQLOperations} for processing SQL
 * 
 */
public class SQLOperationsFactory {
	private static final SQLOperationsFactory factory = new SQLOperationsFactory();

	private SQLOperationsFactory() {
	}

	public static SQLOperationsFactory getInstance() {
		return factory;
	}

	/**
	 * Returning the ISQLOperations working with plain SQL statements
	 * 
	 * @return ISQLOperations
	 */
	public ISQLOperations getSQLOperations() {
		// Returns the one shared instance; no new object is made per call.
		return SQLOperations.getInstance();
	}

	/**
	 * Returning the single instance of PreparedStatementOperations.
	 * 
	 * @return ISQLOperations
	 */
	public ISQLOperations getBlobOperations() {
		return PreparedStatementOperations.getInstance();
	}
}
