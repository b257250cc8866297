/*
 * Implements ISQLOperations as a singleton with no state of its own. Each write turns the object
 * into a plain SQL string through SQLDML and runs it on the caller's connection, and query passes
 * straight to DQL. Batch methods build every statement first and then hand the whole list to
 * SQLDML's beathExecute.
 */
package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The realize how to operator for any objects in Database
 * 
 */
public class SQLOperations implements ISQLOperations {
	/**
	 * Private constructor plus the eager static instance below means getInstance always returns
	 * the same object.
	 */
	private SQLOperations() {
	}

	private static final SQLOperations operation = new SQLOperations();

	public static SQLOperations getInstance() {
		return operation;
	}

	@Override
	public void execute(String sql, Connection conn)
			throws OperationsException {
		SQLDML.getInstance().execute(sql, conn);
	}

	@Override
	public void delete(Object obj, Connection conn) throws OperationsException {
		String str = SQLDML.getInstance().transferToDeleteSql(obj);
		execute(str, conn);
	}

	@Override
	public Object insert(Object obj, Connection conn)
			throws OperationsException {
		String str = SQLDML.getInstance().transferToInsertSql(obj);
		execute(str, conn);
		// Returns the caller's own reference, so nothing from the database is copied back into it
		// here.
		return obj;
	}

	@Override
	public Object update(Object obj, Connection conn)
			throws OperationsException {
		String str = SQLDML.getInstance().transferToUpdateSql(obj);
		execute(str, conn);
		return obj;
	}

	@Override
	public List<Object> query(String sql, Class<?> clazz, Connection conn)
			throws OperationsException {
		return DQL.getInstance().query(sql, clazz, conn);
	}

	@Override
	public void batchDelete(List<Object> obj, Connection conn)
			throws OperationsException {
		// A null list is rejected, but an empty list still reaches beathExecute with no
		// statements.
		if (null == obj) {
			throw new OperationsException(
					"Cannot delete objects because objects are null.");
		}
		List<String> list = new ArrayList<String>();
		// All SQL strings are built before beathExecute is called, so a failing element throws
		// before any statement of the batch runs.
		for (Object o : obj) {
			list.add(SQLDML.getInstance().transferToDeleteSql(o));
		}
		SQLDML.getInstance().beathExecute(list, conn);
	}

	@Override
	public List<Object> batchInsert(List<Object> obj, Connection conn)
			throws OperationsException {
		if (null == obj) {
			throw new OperationsException(
					"Cannot insert objects because objects are null.");
		}
		List<String> list = new ArrayList<String>();
		for (Object o : obj) {
			list.add(SQLDML.getInstance().transferToInsertSql(o));
		}
		SQLDML.getInstance().beathExecute(list, conn);
		return obj;
	}

	@Override
	public List<Object> batchUpdate(List<Object> obj, Connection conn)
			throws OperationsException {
		if (null == obj) {
			throw new OperationsException(
					"Cannot update objects because objects are null.");
		}
		List<String> list = new ArrayList<String>();
		for (Object o : obj) {
			list.add(SQLDML.getInstance().transferToUpdateSql(o));
		}
		SQLDML.getInstance().beathExecute(list, conn);
		return obj;
	}
}
