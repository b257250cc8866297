/*
 * Runs one query on the caller's connection and turns each row, in result order, into a new
 * instance of the given class filled by ReflectToolkit.
 */
package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.tools.ReflectToolkit;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs queries and gives one bean per row.
 * 
 */
public class DQL {
	private DQL() {
	}

	private static final DQL dql = new DQL();

	public static DQL getInstance() {
		return dql;
	}

	public List<Object> query(String sql, Class<?> clazz, Connection conn) throws OperationsException {
		List<Object> list = new ArrayList<Object>();
		// Closes statement and result set but leaves the connection to the caller.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				// Needs a no-argument constructor; any failure becomes an OperationsException.
				Object obj = clazz.getDeclaredConstructor().newInstance();
				ReflectToolkit.parseResultSetToObject(rs, obj);
				list.add(obj);
			}
		} catch (Exception e) {
			throw new OperationsException("Querying " + sql + " is failure.", e.fillInStackTrace());
		}
		return list;
	}
}
