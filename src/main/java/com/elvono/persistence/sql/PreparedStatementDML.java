package com.elvono.persistence.sql;

import com.elvono.persistence.exception.OperationsException;
import com.elvono.persistence.sql.parser.SqlConfigMapping;
import com.elvono.persistence.sql.parser.SqlConfigParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Vector;

/**
 * Using {@link PreparedStatementDML} to resolve meaning of a value in database
 * 
 */
public class PreparedStatementDML {
	/**
	 * No instance fields are held, so the one instance from getInstance can be shared between
	 * callers.
	 */
	private PreparedStatementDML() {
	}

	private static final PreparedStatementDML PSDML = new PreparedStatementDML();

	public static PreparedStatementDML getInstance() {
		return PSDML;
	}

	/**
	 * To get config for SQL and return Object to SqlConfigMapping
	 * 
	 * @param obj
	 *            Object used to get Config
	 * @return SqlConfigMapping
	 * @throws OperationsException
	 *             If there is any error
	 */
	private SqlConfigMapping getSqlConfigMapping(Object obj)
			throws OperationsException {
		if (null == obj) {
			throw new OperationsException("Object is null.");
		}
		Map<String, SqlConfigMapping> config = SqlConfigParser.getIntance()
				.getConfigMap();
		// The mapping is looked up by the runtime class's full name, so a subclass needs its own
		// entry.
		if (config == null || config.get(obj.getClass().getName()) == null) {
			throw new OperationsException("Sql config is failure.");
		}
		return config.get(obj.getClass().getName());
	}

	/**
	 * Getting all fields of Object
	 * 
	 * @param obj
	 *            Object used to extract field
	 * @return All fields of Object
	 * @throws OperationsException
	 *             If there is any error
	 */
	private Field[] getFields(Object obj) throws OperationsException {
		Class<?> c = obj.getClass();
		// Only fields declared on the runtime class itself are returned, not inherited ones.
		Field fields[] = c.getDeclaredFields();
		if (null == fields) {
			throw new OperationsException("Fields is null.");
		}
		return fields;
	}

	/**
	 * Returns a object to PreparedStatement
	 * 
	 * @param conn
	 *            Connection used to get PreparedStatement
	 * @param sql
	 *            SQL to excute in JDBC
	 * @return PreparedStatement
	 * @throws OperationsException
	 *             If there is any error
	 */
	private PreparedStatement getStatement(Connection conn, String sql)
			throws OperationsException {
		if (null == conn) {
			throw new OperationsException("Connection is null.");
		}
		try {
			return conn.prepareStatement(sql);
		} catch (SQLException e) {
			throw new OperationsException("Creating statement is failure.",
					e.fillInStackTrace());
		}
	}

	/**
	 * Setting value to Database by JDBC
	 * 
	 * @param st
	 *            PreparedStatement
	 * @param values
	 *            The value is Object
	 * @param fTypes
	 *            The type of field
	 * @param blobPosition
	 *            The Blob must be set after
	 * @param startPosition
	 *            The starting position must be passed in PreparedStatement
	 *            setObject
	 * @throws OperationsException
	 *             If there is any error
	 */
	private void setValuesToPreparedStatement(PreparedStatement st,
			Vector<Object> values, Vector<Class<?>> fTypes,
			Vector<Integer> blobPosition, int startPosition)
			throws OperationsException {
		try {
			Class<?> type = null;
			int i = 0;
			// JDBC parameters are 1-based, so a start of zero or less means the first parameter.
			int position = startPosition <= 0 ? 1 : startPosition;
			for (Object obj : values) {
				// values and fTypes are paired by index, so fTypes must be at least as long as
				// values.
				type = fTypes.get(i);
				if (boolean.class == type || Boolean.class == type) {
					// A null primitive or wrapper is bound as false or zero, never as SQL NULL.
					obj = (null == obj ? Boolean.valueOf(false)
							: (Boolean) obj);
					st.setBoolean(position, (Boolean) obj);
				} else if (int.class == type || Integer.class == type) {
					obj = (null == obj ? Integer.valueOf(0) : (Integer) obj);
					st.setInt(position, (Integer) obj);
				} else if (long.class == type || Long.class == type) {
					obj = (null == obj ? Long.valueOf(0L) : (Long) obj);
					st.setLong(position, (Long) obj);
				} else if (float.class == type || Float.class == type) {
					obj = (null == obj ? Float.valueOf(0f) : (Float) obj);
					st.setFloat(position, (Float) obj);
				} else if (double.class == type || Double.class == type) {
					obj = (null == obj ? Double.valueOf(0) : (Double) obj);
					st.setDouble(position, (Double) obj);
				} else if (short.class == type || Short.class == type) {
					obj = (null == obj ? Short.valueOf((short) 0) : (Short) obj);
					st.setShort(position, (Short) obj);
				} else if (Byte.class == type || byte.class == type) {
					obj = (null == obj ? Byte.valueOf((byte) 0) : (Byte) obj);
					st.setByte(position, (Byte) obj);
				} else if (String.class == type) {

					// A null String is bound as the empty string.
					obj = null == obj ? "" : obj;
					st.setString(position, (String) obj);

				} else if (type == Date.class) {
					// A null Date, Time or Timestamp is bound as the current time.
					obj = (null == obj ? new Date(System.currentTimeMillis())
							: (Date) obj);
					st.setDate(position, (Date) obj);
				} else if (type == Time.class) {
					obj = (null == obj ? new Time(System.currentTimeMillis())
							: (Time) obj);
					st.setTime(position, (Time) obj);
				} else if (type == Timestamp.class) {
					obj = (null == obj ? new Timestamp(System
							.currentTimeMillis()) : (Timestamp) obj);
					st.setTimestamp(position, (Timestamp) obj);
				} else if (type == Character.class || type == char.class) {
					obj = null == obj ? "" : obj;
					st.setString(position, String.valueOf(obj));
				} else if (type == BigDecimal.class) {
					obj = null == obj ? BigDecimal.ZERO : obj;
					st.setBigDecimal(position, (BigDecimal) obj);
				} else if (type == BigInteger.class) {
					obj = null == obj ? BigInteger.ZERO : obj;
					// Bound as a long; longValue keeps only the low 64 bits of a larger value.
					st.setLong(position, ((BigInteger) obj).longValue());
				} else if (type == byte[].class) {
					// The byte[] value is not bound here; an empty placeholder goes in and
					// saveBlob writes the bytes after execution.
					setBlobValue(st, blobPosition, position);
				} else {
					// A null of any other type is replaced by a new instance from its no-argument
					// constructor; without an accessible one the wrapped exception is thrown.
					obj = null == obj ? type.newInstance() : obj;
					st.setObject(position, obj);
				}
				// i and position advance together, so position always equals startPosition plus
				// the value index.
				i++;
				position++;
			}
		} catch (SQLException e) {
			throw new OperationsException(
					"Setting value for preparement is failure.",
					e.fillInStackTrace());
		} catch (InstantiationException e) {
			throw new OperationsException(
					"Setting value for preparement is failure.",
					e.fillInStackTrace());
		} catch (IllegalAccessException e) {
			throw new OperationsException(
					"Setting value for preparement is failure.",
					e.fillInStackTrace());
		}
	}

	private void setValueToWhere(PreparedStatement st, Vector<Object> values,
			Vector<Class<?>> fTypes, int startPosition)
			throws OperationsException {
		// With a null blob list, setBlobValue binds nothing for a byte[] value.
		setValuesToPreparedStatement(st, values, fTypes, null, startPosition);
	}

	/**
	 * Setting Blob for JDBC
	 * 
	 * @param st
	 *            PreparedStatement
	 * @param blobPosition
	 *            Location of Blob field
	 * @param fieldPosition
	 *            Position of field in Database
	 * @throws OperationsException
	 *             If there is any error
	 */
	private void setBlobValue(PreparedStatement st,
			Vector<Integer> blobPosition, int fieldPosition)
			throws OperationsException {
		try {
			if (blobPosition != null) {
				// A zero-length stream fills the parameter so the statement can run before the
				// real bytes exist.
				st.setBinaryStream(fieldPosition, new DataInputStream(
						new ByteArrayInputStream("".getBytes())), 0);
				// The recorded position is later used both as a result set column index and, minus
				// one, as an index into the values.
				blobPosition.add(fieldPosition);
			}
		} catch (SQLException e) {
			throw new OperationsException(
					"Found mistakes when set Blob field.", e.fillInStackTrace());
		}
	}

	/**
	 * To build sql statement in POJO， but this statement is not size for
	 * Connection，it only uses to create {@link Blob}
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            To create POJO of this statement
	 * @return String fo SQL Statement
	 * @throws OperationsException
	 *             If there is any error
	 */
	private String getSQL(Connection conn, Object obj)
			throws OperationsException {
		// Builds a select over the same kept fields in the same order as the insert and update
		// statements, so a blob parameter position equals its column index here.
		SqlConfigMapping scp = this.getSqlConfigMapping(obj);
		Field[] fields = this.getFields(obj);
		Class<?> type = null;
		StringBuilder set = new StringBuilder();
		StringBuilder where = new StringBuilder();
		StringBuilder temp = null;
		// columns in the order of the statement's fields, which the blob positions count
		StringBuilder columns = new StringBuilder();
		Vector<String> key = scp.getPrimeryKey();
		for (Field field : fields) {
			String name = field.getName();
			type = field.getType();
			int modifier = field.getModifiers();
			// This skip rule must match getInsertConnection and getUpdateConnection, or the column
			// indexes shift.
			if (Modifier.isFinal(modifier)
					|| (Modifier.isStatic(modifier) && Modifier
							.isPublic(modifier))) {
				continue;
			}
			columns.append(name).append(",");
			// Key values are written into the text as literals because the query runs on a plain
			// Statement.
			if (key.contains(name)) {
				temp = new StringBuilder();
				Object value = SQLDML.getInstance().invoke(field, obj);
				temp.append(name).append("=");
				SQLDML.getInstance().handleCharacter(type, temp, value);
				set.append(temp).append(",");
				where.append(temp).append(" and ");
			}
		}
		// With no key field in the mapping, set and where stay empty, lastIndexOf returns -1 and
		// delete throws StringIndexOutOfBoundsException.
		int point = set.lastIndexOf(",");
		set.delete(point, point + 1);
		point = where.lastIndexOf(" and ");
		where.delete(point, point + 6);
		// Throws as well if every field was skipped and columns is empty.
		columns.deleteCharAt(columns.length() - 1);

		StringBuilder sql = new StringBuilder();
		sql.append("select ").append(columns).append(" from").append(" ").append(scp.getTableName())
				.append(" ").append("where").append(" ").append(where);
		return sql.toString();
	}

	/**
	 * To add POJO data to database and return Connection
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            To add POJO to database
	 * @return Connection
	 * @throws OperationsException
	 *             If there is any error
	 */
	public Connection getInsertConnection(Connection conn, Object obj)
			throws OperationsException {
		return getInsertConnection(conn, obj, getFields(obj));
	}

	/**
	 * To update POJO data in database and return Connection
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            To update POJO
	 * @return Connection
	 * @throws OperationsException
	 *             If there is any error
	 */
	public Connection getUpdateConnection(Connection conn, Object obj)
			throws OperationsException {
		return getUpdateConnection(conn, obj, getFields(obj));
	}

	/**
	 * To add POJO data to database and return Connection
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            POJO
	 * @param fields
	 *            Fields to condition of this statement
	 * @return Connection
	 * @throws OperationsException
	 *             If there is any error
	 */
	public Connection getInsertConnection(Connection conn, Object obj,
			Field[] fields) throws OperationsException {
		SqlConfigMapping scp = this.getSqlConfigMapping(obj);
		// A null field array falls back to all fields declared on the object's class.
		if (null == fields) {
			fields = this.getFields(obj);
		}
		Class<?> type = null;
		StringBuilder dbField = new StringBuilder();
		StringBuilder values = new StringBuilder();

		Vector<Object> v = new Vector<Object>();
		Vector<Class<?>> fTypes = new Vector<Class<?>>();

		for (Field field : fields) {
			String name = field.getName();
			type = field.getType();
			int modifier = field.getModifiers();
			// if field is final or field is public static,skipping this
			// field.
			if (Modifier.isFinal(modifier)
					|| (Modifier.isStatic(modifier) && Modifier
							.isPublic(modifier))) {
				continue;
			}

			// Column names, values, types and placeholders are appended in the same field order,
			// one "?" per kept field.
			dbField.append(name).append(",");
			v.add(SQLDML.getInstance().invoke(field, obj));
			fTypes.add(type);
			values.append("?" + ",");
		}
		// If every field is skipped, lastIndexOf returns -1 and delete throws.
		int point = dbField.lastIndexOf(",");
		dbField.delete(point, point + 1);
		point = values.lastIndexOf(",");
		values.delete(point, point + 1);

		StringBuilder sql = new StringBuilder();
		sql.append("insert into").append(" ").append(scp.getTableName())
				.append("(").append(dbField.toString()).append(") values (")
				.append(values.toString()).append(")");
		PreparedStatement st = getStatement(conn, sql.toString());
		Vector<Integer> blobPosition = new Vector<Integer>();
		this.setValuesToPreparedStatement(st, v, fTypes, blobPosition, 0);
		// The row must exist before saveBlob selects it by key, so execution comes first.
		this.execute(st);
		this.saveBlob(conn, obj, blobPosition, v);
		return conn;
	}

	/**
	 * Building sql to return Connection
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            To update POJO
	 * @param fields
	 *            The table of field depends on currently fields.
	 * @return Connection
	 * @throws OperationsException
	 *             If there is any error
	 */
	public Connection getUpdateConnection(Connection conn, Object obj,
			Field[] fields) throws OperationsException {
		SqlConfigMapping scp = this.getSqlConfigMapping(obj);
		if (null == fields) {
			fields = this.getFields(obj);
		}
		Class<?> type = null;
		StringBuilder set = new StringBuilder();
		StringBuilder where = new StringBuilder();
		StringBuilder temp = null;
		Object value = null;

		Vector<Object> values = new Vector<Object>();
		Vector<Class<?>> fTypes = new Vector<Class<?>>();

		Vector<String> key = scp.getPrimeryKey();
		Vector<Object> primeryKeyValues = new Vector<Object>();
		Vector<Class<?>> primeryKeyTypes = new Vector<Class<?>>();

		for (Field field : fields) {
			String name = field.getName();
			type = field.getType();
			int modifier = field.getModifiers();
			// if field is final or field is public static,skipping this
			// field.
			if (Modifier.isFinal(modifier)
					|| (Modifier.isStatic(modifier) && Modifier
							.isPublic(modifier))) {
				continue;
			}
			temp = new StringBuilder();
			value = SQLDML.getInstance().invoke(field, obj);

			values.add(value);
			fTypes.add(type);

			// Every kept field, key fields included, is assigned in the set list.
			temp.append(name).append("=").append("?");
			set.append(temp).append(",");
			if (key.contains(name)) {
				where.append(temp).append(" and ");
				primeryKeyValues.add(value);
				primeryKeyTypes.add(type);
			}
		}
		int point = set.lastIndexOf(",");
		set.delete(point, point + 1);
		point = where.lastIndexOf(" and ");
		where.delete(point, point + 6);

		StringBuilder sql = new StringBuilder();
		sql.append("update").append(" ").append(scp.getTableName()).append(" ")
				.append("set").append(" ").append(set).append(" ")
				.append("where").append(" ").append(where);
		PreparedStatement st = getStatement(conn, sql.toString());

		Vector<Integer> blobPosition = new Vector<Integer>();
		this.setValuesToPreparedStatement(st, values, fTypes, blobPosition, 0);
		// Where parameters follow the set parameters: with 4 kept fields and 1 key, set uses 1 to
		// 4 and the key is parameter 5.
		this.setValueToWhere(st, primeryKeyValues, primeryKeyTypes,
				values.size() + 1);
		this.execute(st);
		// Blob positions come only from the set stage, which started at 1, so position i maps to
		// values.get(i - 1).
		this.saveBlob(conn, obj, blobPosition, values);

		return conn;
	}

	private void execute(PreparedStatement st) throws OperationsException {
		// The statement is closed even when execute fails.
		try (PreparedStatement ps = st) {
			ps.execute();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new OperationsException(
					"Executing PreparedStatement is failure.",
					e.fillInStackTrace());
		}
	}

	/**
	 * To save Blob type
	 * 
	 * @param conn
	 *            Connection
	 * @param obj
	 *            To add POJO
	 * @param blobPosition
	 *            Location of Blob field
	 * @param v
	 *            Result
	 * @throws OperationsException
	 *             If there is any error
	 */
	private void saveBlob(Connection conn, Object obj,
			Vector<Integer> blobPosition, Vector<Object> v)
			throws OperationsException {
		// Nothing is selected when the object has no byte[] fields.
		if (blobPosition.size() < 1 || v.size() < 1) {
			return;
		}
		try {
			// CONCUR_UPDATABLE is needed for updateBytes and updateRow.
			Statement stt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			ResultSet rs = stt.executeQuery(getSQL(conn, obj));
			// Only the first matching row is updated; with no match the blob columns keep the
			// empty placeholders.
			if (rs.next()) {
				for (Integer i : blobPosition) {
					// i serves both as the select column index and as the 1-based index into v,
					// which holds because both follow the same field order.
					rs.updateBytes(i, (byte[]) v.get(i - 1));
				}
				rs.updateRow();
			}
			rs.close();
			rs = null;
			stt.close();
			stt = null;
		} catch (SQLException e) {
			throw new OperationsException(
					"Executing PreparedStatement is failure.",
					e.fillInStackTrace());
		}

	}

}
