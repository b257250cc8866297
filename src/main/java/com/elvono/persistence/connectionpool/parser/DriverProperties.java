/*
 * Holds the connection settings of one named data source as a setter-filled bean, optionally tied
 * to a connection pool by name. isValid decides whether the values are usable, equals compares
 * every setting, and toString returns the data source name.
 */
package com.elvono.persistence.connectionpool.parser;

public class DriverProperties {
	private String dataSourceName;
	private String driverClass;
	private String url;
	private String user;
	private String pwd;
	/**
	 * Because this defaults to false, isValid does not require a pool name and equals does not
	 * compare it until this is set to true.
	 */
	private boolean associateConnectionPool = false;
	private String connectionPoolName;
	
	/**
	 * Name, driver class, URL and user must be non-null and non-empty, but the password only has
	 * to be non-null, so an empty password passes. The pool name is required only when
	 * associateConnectionPool is true.
	 */
	public boolean isValid() {
		if (this.dataSourceName == null ||
				this.driverClass == null ||
				this.url == null ||
				this.user == null ||
				this.pwd == null ||
				"".equals(this.dataSourceName) ||
				"".equals(this.driverClass) ||
				"".equals(this.url) ||
				"".equals(this.user)) {
			return false;	
		}
		
		if (this.associateConnectionPool) {
			if (this.connectionPoolName == null ||
					"".equals(this.connectionPoolName)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String toString() {
		return this.dataSourceName;
	}
	
	@Override 
	public boolean equals(Object obj) {
		if (obj instanceof DriverProperties) {
			DriverProperties dp = (DriverProperties)obj;
			if (this.dataSourceName.equals(dp.getDataSourceName()) &&
					this.driverClass.equals(dp.getDriverClass()) &&
					this.url.equals(dp.getUrl()) &&
					this.user.equals(dp.getUser()) &&
					this.pwd.equals(dp.getPwd()) &&
					this.associateConnectionPool == dp.isAssociateConnectionPool() &&
					(!this.associateConnectionPool ||
					this.connectionPoolName.equals(dp.getConnectionPoolName()))) {
				return true;
			}
		} 
		return false;
	}

	public boolean isAssociateConnectionPool() {
		return associateConnectionPool;
	}

	public void setAssociateConnectionPool(boolean associateConnectionPool) {
		this.associateConnectionPool = associateConnectionPool;
	}

	public String getConnectionPoolName() {
		return connectionPoolName;
	}

	public void setConnectionPoolName(String connectionPoolName) {
		this.connectionPoolName = connectionPoolName;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
