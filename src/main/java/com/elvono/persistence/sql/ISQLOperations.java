package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;

import java.sql.Connection;
import java.util.List;

/**
 * The interface of various persistence operations.
 * 
 */
public interface ISQLOperations {
	/**
	 * Saving an object to the database
	 * 
	 * @param obj
	 *            the object to insert to database
	 * @param conn
	 *            Connection
	 * @return the object after having effected by database to return
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public Object insert(Object obj, Connection conn)
			throws OperationsException;

	/**
	 * To modify a object in the database
	 * 
	 * @param obj
	 *            the object to modify
	 * @param conn
	 *            Connection
	 * @return The object to be modified in the database
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public Object update(Object obj, Connection conn)
			throws OperationsException;

	/**
	 * To delete a object in the database
	 * 
	 * @param obj
	 *            To delete the object
	 * @param conn
	 *            Connection
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public void delete(Object obj, Connection conn) throws OperationsException;

	/**
	 * Checking the database
	 * 
	 * @param sql
	 *            Parameter to check
	 * @param clazz
	 *            The type of result
	 * @param conn
	 *            Connection
	 * @return Query results.
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public List<Object> query(String sql, Class<?> clazz, Connection conn)
			throws OperationsException;

	/**
	 * Executing SQL in the database
	 * 
	 * @param sql
	 *            Performing the SQL
	 * @param conn
	 *            Connection
	 * @throws OperationsException
	 *             If there is any error
	 */
	public void execute(String sql, Connection conn) throws OperationsException;

	/**
	 * Saving List to the database
	 * 
	 * @param obj
	 *            List used to save to database
	 * @param conn
	 *            Connection
	 * @return The data has been stored in the database
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public List<Object> batchInsert(List<Object> obj, Connection conn)
			throws OperationsException;

	/**
	 * To modify the data in List in the database
	 * 
	 * @param obj
	 *            List to modify
	 * @param conn
	 *            Connection
	 * @return To modify the data in the database
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public List<Object> batchUpdate(List<Object> obj, Connection conn)
			throws OperationsException;

	/**
	 * To delete by List
	 * 
	 * @param obj
	 *            To delete List
	 * @param conn
	 *            Connection
	 * @throws OperationsException
	 *             The operation is failure
	 */
	public void batchDelete(List<Object> obj, Connection conn)
			throws OperationsException;
}
