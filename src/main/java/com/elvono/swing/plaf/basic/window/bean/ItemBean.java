/*
 * Mutable holder for one menu item, tool-bar button or status label, with nested items in
 * children; it only stores what its setters are given.
 */
package com.elvono.swing.plaf.basic.window.bean;

import java.util.List;

import javax.swing.Icon;

/**
 * A menu item, tool-bar button or status label; key is -1 when unset, as window.xml gives it.
 */
public class ItemBean {

	private String id;

	/**
	 * Defaults to false when no setter call is made.
	 */
	private boolean show;

	private String name;

	/**
	 * Holds the Icon object itself rather than a name or path.
	 */
	private Icon icon;

	private String action;

	private String tiptext;

	private int key = -1;

	/**
	 * keyModifiers and keyMnemonic default to 0, unlike key.
	 */
	private int keyModifiers;

	private int keyMnemonic;

	/**
	 * A float, defaulting to 0.
	 */
	private float width;

	/**
	 * Null until setChildren; the getter hands back the same list, so changing it changes this
	 * bean.
	 */
	private List<ItemBean> children;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTiptext() {
		return tiptext;
	}

	public void setTiptext(String tiptext) {
		this.tiptext = tiptext;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getKeyModifiers() {
		return keyModifiers;
	}

	public void setKeyModifiers(int keyModifiers) {
		this.keyModifiers = keyModifiers;
	}

	public int getKeyMnemonic() {
		return keyMnemonic;
	}

	public void setKeyMnemonic(int keyMnemonic) {
		this.keyMnemonic = keyMnemonic;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public List<ItemBean> getChildren() {
		return children;
	}

	public void setChildren(List<ItemBean> children) {
		this.children = children;
	}
}
