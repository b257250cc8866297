/*
 * Serializable bean stored by the file operation tests, identified by its name. isValid requires a
 * non-empty name, and toString returns the name, which FileOperationsTest uses to tell results
 * apart.
 */
package com.elvono.persistence.file;

import java.io.Serializable;

/**
 * A stored bean of the file operation tests.
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	private String owner;

	private int balance;

	public Account() {
	}

	public Account(String name, String owner, int balance) {
		this.name = name;
		this.owner = owner;
		this.balance = balance;
	}

	/**
	 * False for a null or empty name; the operations refuse such a bean.
	 */
	public boolean isValid() {
		return name != null && !"".equals(name);
	}

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
