/*
 * Carries the menu bar's id, a show flag and its items, with no logic. Until they are set, show is
 * false and items is null.
 */
package com.elvono.swing.plaf.basic.window.bean;

import java.util.List;

/**
 * The menu bar and its items, as window.xml gives it.
 */
public class MenuBean {

	private String id;

	private boolean show;

	private List<ItemBean> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public List<ItemBean> getItems() {
		return items;
	}

	public void setItems(List<ItemBean> items) {
		this.items = items;
	}
}
