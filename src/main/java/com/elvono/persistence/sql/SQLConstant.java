package com.elvono.persistence.sql;

/**
 * Constant used for processing SQL
 * 
 */
public interface SQLConstant {
	/**
	 * constant of Object
	 */
	public static final String OBJECT = "obj";
	/**
	 * The mapping of table field for Object
	 */
	public static final String OBJECT_TABLE = "tableName";
	/**
	 * The mapping of Class field for Object
	 */
	public static final String OBJECT_BEAN = "className";
	/**
	 * The mapping of Primery Key for Object
	 */
	public static final String OBJECT_PRIMERY_KEY = "primaryKey";
	/**
	 * The seperation for every primery key
	 */
	public static final String PRIMERY_SEPERATOR = ",";
}
