package com.elvono.persistence.sql.parser;

import java.util.Objects;
import java.util.Vector;

/**
 * This class is used to mapping the class name and the database table.
 *
 */
public class SqlConfigMapping {
    /**
     * class name
     */
    private String className;
    /**
     * database table name
     */
    private String tableName;
    /**
     * the primery key about database table
     */
    private Vector<String> primeryKey;

    /**
     * Check if the class name and table name are null.If one of them is null,return false.The means
     * the beans are invalid.
     */
    public boolean isValid() {
        // Empty strings count as missing as well as null; both names are required, and the primary
        // key is not checked.
        if (className == null || "".equals(className) || tableName == null || "".equals(tableName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For example, "User" and "t_user" give "User/t_user".
        return className + "/" + tableName;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the class and table names; the primary key list is ignored.
        if (obj instanceof SqlConfigMapping) {
            SqlConfigMapping cpp = (SqlConfigMapping) obj;
            if (className.equals(cpp.getClassName()) && Objects.equals(tableName, cpp.getTableName())) {
                return true;
            }
        }
        return false;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Vector<String> getPrimeryKey() {
        return primeryKey;
    }

    public void setPrimeryKey(Vector<String> primeryKey) {
        this.primeryKey = primeryKey;
    }

}
