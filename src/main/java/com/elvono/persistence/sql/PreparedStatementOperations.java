/*
 * Serves as an eager singleton ISQLOperations. Its insert and update hand the object and the
 * connection to PreparedStatementDML's singleton and return the object they were given. Delete,
 * query, execute and every batch method pass their arguments unchanged to SQLOperations'
 * singleton. The class holds no state and never closes the caller's connection.
 */
package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;

import java.sql.Connection;
import java.util.List;

/**
 * Inserts and updates through PreparedStatementDML's prepared statements, so that
 * byte[] fields are stored as binary data; the rest as SQLOperations does them.
 * 
 */
public class PreparedStatementOperations implements ISQLOperations {
	private PreparedStatementOperations() {
	}

	/**
	 * Built once when the class loads; the private constructor keeps it the only instance.
	 */
	private static final PreparedStatementOperations operation = new PreparedStatementOperations();

	public static PreparedStatementOperations getInstance() {
		return operation;
	}

	@Override
	public Object insert(Object obj, Connection conn) throws OperationsException {
		// The object's fields are written through prepared statements on the caller's connection,
		// and the same object is returned, never a copy.
		PreparedStatementDML.getInstance().getInsertConnection(conn, obj);
		return obj;
	}

	@Override
	public Object update(Object obj, Connection conn) throws OperationsException {
		PreparedStatementDML.getInstance().getUpdateConnection(conn, obj);
		return obj;
	}

	@Override
	public void delete(Object obj, Connection conn) throws OperationsException {
		// This and the methods below forward unchanged to SQLOperations, so batch inserts and
		// updates follow SQLOperations' handling rather than the prepared-statement path above.
		SQLOperations.getInstance().delete(obj, conn);
	}

	@Override
	public List<Object> query(String sql, Class<?> clazz, Connection conn) throws OperationsException {
		return SQLOperations.getInstance().query(sql, clazz, conn);
	}

	@Override
	public void execute(String sql, Connection conn) throws OperationsException {
		SQLOperations.getInstance().execute(sql, conn);
	}

	@Override
	public List<Object> batchInsert(List<Object> obj, Connection conn) throws OperationsException {
		return SQLOperations.getInstance().batchInsert(obj, conn);
	}

	@Override
	public List<Object> batchUpdate(List<Object> obj, Connection conn) throws OperationsException {
		return SQLOperations.getInstance().batchUpdate(obj, conn);
	}

	@Override
	public void batchDelete(List<Object> obj, Connection conn) throws OperationsException {
		SQLOperations.getInstance().batchDelete(obj, conn);
	}
}
