/*
 * Carries the status bar's id, its show, topline and gapline flags and its labels, with no checks.
 * Every flag is false and items is null until set, so settings that are never given stay off.
 */
package com.elvono.swing.plaf.basic.window.bean;

import java.util.List;

/**
 * The status bar and its labels, as window.xml gives it.
 */
public class StatusBarBean {

	private String id;

	private boolean show;

	private boolean topline;

	private boolean gapline;

	/**
	 * Labels are held as ItemBean entries, the same type that the menu and tool bar beans use for
	 * their items.
	 */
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

	public boolean isTopline() {
		return topline;
	}

	public void setTopline(boolean topline) {
		this.topline = topline;
	}

	public boolean isGapline() {
		return gapline;
	}

	public void setGapline(boolean gapline) {
		this.gapline = gapline;
	}

	public List<ItemBean> getItems() {
		return items;
	}

	public void setItems(List<ItemBean> items) {
		this.items = items;
	}
}
