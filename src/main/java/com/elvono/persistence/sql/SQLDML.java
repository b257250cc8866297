/*
 * Builds insert, update and delete text from a bean: getMapping finds the table and primary keys
 * by the bean's class name, getFields picks the column fields, invoke reads each value and
 * handleCharacter writes it as a literal inside the statement. The execute methods run such text
 * on the caller's connection and close only the statement.
 */
package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.sql.parser.SqlConfigMapping;
import com.elvono.persistence.sql.parser.SqlConfigParser;
import com.elvono.persistence.tools.ReflectToolkit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

/**
 * Turns mapped beans into insert, update and delete statements and runs SQL.
 * 
 */
public class SQLDML {
	private SQLDML() {
	}

	private static final SQLDML dml = new SQLDML();

	public static SQLDML getInstance() {
		return dml;
	}

	/**
	 * Executing one SQL statement
	 */
	public void execute(String sql, Connection conn) throws OperationsException {
		try (Statement st = conn.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			throw new OperationsException("Executing " + sql + " is failure.", e.fillInStackTrace());
		}
	}

	/**
	 * Executing the statements as one JDBC batch
	 */
	public void beathExecute(List<String> sqls, Connection conn) throws OperationsException {
		try (Statement st = conn.createStatement()) {
			for (String sql : sqls) {
				st.addBatch(sql);
			}
			// All statements go to the database in one executeBatch call; a failure anywhere
			// surfaces as one OperationsException.
			st.executeBatch();
		} catch (SQLException e) {
			throw new OperationsException("Executing the batch is failure.", e.fillInStackTrace());
		}
	}

	public String transferToInsertSql(Object obj) throws OperationsException {
		SqlConfigMapping scm = getMapping(obj);
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (Field field : getFields(obj)) {
			names.append(field.getName()).append(",");
			handleCharacter(field.getType(), values, invoke(field, obj));
			values.append(",");
		}
		// Drops the trailing comma; with no column fields the builders are empty and this throws
		// StringIndexOutOfBoundsException.
		names.deleteCharAt(names.length() - 1);
		values.deleteCharAt(values.length() - 1);
		// Example: a bean with name "O'Neil" and int age 3 mapped to table P gives insert into
		// P(name,age) values ('O''Neil',3).
		return "insert into " + scm.getTableName() + "(" + names + ") values (" + values + ")";
	}

	public String transferToUpdateSql(Object obj) throws OperationsException {
		SqlConfigMapping scm = getMapping(obj);
		StringBuilder set = new StringBuilder();
		for (Field field : getFields(obj)) {
			set.append(field.getName()).append("=");
			handleCharacter(field.getType(), set, invoke(field, obj));
			set.append(",");
		}
		set.deleteCharAt(set.length() - 1);
		// Key fields appear both in the set list and, through getWhere, in the condition.
		return "update " + scm.getTableName() + " set " + set + " where " + getWhere(scm, obj);
	}

	public String transferToDeleteSql(Object obj) throws OperationsException {
		SqlConfigMapping scm = getMapping(obj);
		return "delete from " + scm.getTableName() + " where " + getWhere(scm, obj);
	}

	/**
	 * The value of a field, through its getter
	 */
	public Object invoke(Field field, Object obj) throws OperationsException {
		return ReflectToolkit.getFieldValue(field, obj);
	}

	/**
	 * Appends the value as an SQL literal of its type: numbers and booleans as they are,
	 * byte[] as X'..', null as NULL, text and dates quoted.
	 */
	public void handleCharacter(Class<?> type, StringBuilder sb, Object value) {
		// Null is tested first, so the typed branches below never see it.
		if (value == null) {
			sb.append("NULL");
		} else if ((type.isPrimitive() && type != char.class) || Number.class.isAssignableFrom(type) || Boolean.class == type) {
			sb.append(value);
		} else if (type == byte[].class) {
			sb.append("X'");
			for (byte b : (byte[]) value) {
				// Two lowercase hex digits per byte, e.g. {10, -1} becomes X'0aff'.
				sb.append(String.format("%02x", b));
			}
			sb.append("'");
		} else {
			// Only exactly java.util.Date, not a subclass, is turned into a Timestamp, whose
			// toString gives the yyyy-mm-dd hh:mm:ss.f form.
			if (type == java.util.Date.class) {
				value = new Timestamp(((java.util.Date) value).getTime());
			}
			// Embedded single quotes are doubled.
			sb.append("'").append(value.toString().replace("'", "''")).append("'");
		}
	}

	private String getWhere(SqlConfigMapping scm, Object obj) throws OperationsException {
		Vector<String> keys = scm.getPrimeryKey();
		StringBuilder where = new StringBuilder();
		for (Field field : getFields(obj)) {
			// Keys are matched by field name and joined with and in declared field order; with no
			// matching field the result is empty.
			if (keys.contains(field.getName())) {
				if (where.length() > 0) {
					where.append(" and ");
				}
				where.append(field.getName()).append("=");
				handleCharacter(field.getType(), where, invoke(field, obj));
			}
		}
		return where.toString();
	}

	private SqlConfigMapping getMapping(Object obj) throws OperationsException {
		if (obj == null) {
			throw new OperationsException("Object is null.");
		}
		// The lookup is by exact class name, so a subclass of a mapped class is not found.
		SqlConfigMapping scm = SqlConfigParser.getIntance().getConfigMap().get(obj.getClass().getName());
		if (scm == null) {
			throw new OperationsException("Class " + obj.getClass().getName() + " is not mapped.");
		}
		return scm;
	}

	/**
	 * The fields that map to columns: not final, not public static
	 */
	private List<Field> getFields(Object obj) {
		List<Field> fields = new Vector<Field>();
		// Only the class's own fields are seen; inherited ones are not.
		for (Field field : obj.getClass().getDeclaredFields()) {
			int modifier = field.getModifiers();
			if (!(Modifier.isFinal(modifier) || (Modifier.isStatic(modifier) && Modifier.isPublic(modifier)))) {
				fields.add(field);
			}
		}
		return fields;
	}
}
