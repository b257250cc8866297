/*
 * Holds the settings of one named connection pool as a plain bean filled through setters, which
 * isValid then checks together. The pool config name acts as the object's identity: toString
 * returns it and hashCode is built only from it. equals also requires all six numeric settings to
 * match.
 */
package com.elvono.persistence.connectionpool.parser;

public class ConnectionPoolProperties {

	private String poolConfigName;
	private int maxStatements;
	private int initialPoolSize;
	private int minPoolSize;
	private int maxPoolSize;
	private int maxidleTime;
	private int propertyCycle;

	/**
	 * Returns true only when minPoolSize ≤ initialPoolSize ≤ maxPoolSize, no numeric setting is
	 * negative, and the name is non-null and non-empty. For example, min 2, initial 5 and max 4
	 * fails the first check because 5 > 4.
	 */
	public boolean isValid() {
		if (this.initialPoolSize < this.minPoolSize ||
				this.initialPoolSize > this.maxPoolSize ||
				this.minPoolSize > this.maxPoolSize) {
			return false;
		}
		if (this.initialPoolSize < 0 ||
				this.minPoolSize < 0 ||
				this.maxPoolSize < 0 ||
				this.maxidleTime < 0 ||
				this.propertyCycle < 0 ||
				this.maxStatements < 0) {
			return false;
		}
		if (this.poolConfigName == null || "".equals(this.poolConfigName)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return this.poolConfigName;
	}

	@Override 
	public boolean equals(Object obj) {
		if (obj instanceof ConnectionPoolProperties) {
			ConnectionPoolProperties cpp = (ConnectionPoolProperties)obj;
			if (this.poolConfigName.equals(cpp.getPoolConfigName()) &&
					this.initialPoolSize == cpp.getInitialPoolSize() &&
					this.minPoolSize == cpp.getMinPoolSize() &&
					this.maxPoolSize == cpp.getMaxPoolSize() &&
					this.maxidleTime == cpp.getMaxidleTime()&& 
					this.propertyCycle == cpp.getPropertyCycle() &&
					this.maxStatements == cpp.getMaxStatements()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return poolConfigName == null ? 0 : poolConfigName.hashCode();
	}

	public String getPoolConfigName() {
		return poolConfigName;
	}

	public void setPoolConfigName(String poolConfigName) {
		this.poolConfigName = poolConfigName;
	}

	public int getMaxStatements() {
		return maxStatements;
	}

	public void setMaxStatements(int maxStatements) {
		this.maxStatements = maxStatements;
	}

	public int getInitialPoolSize() {
		return initialPoolSize;
	}

	public void setInitialPoolSize(int initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}

	public int getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(int minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getMaxidleTime() {
		return maxidleTime;
	}

	public void setMaxidleTime(int maxidleTime) {
		this.maxidleTime = maxidleTime;
	}

	public int getPropertyCycle() {
		return propertyCycle;
	}

	public void setPropertyCycle(int propertyCycle) {
		this.propertyCycle = propertyCycle;
	}
}
