/*
 * Plain holder of the main window's settings, with no checks: width, height, x and y are 0 and
 * every flag is false until set.
 */
package com.elvono.swing.plaf.basic.window.bean;

import javax.swing.Icon;

/**
 * The main window: title (name), place, size, icon, tool bar layout and debug output, as window.xml gives it.
 */
public class WindowBean {

	private String id;

	/**
	 * Kept beside x and y; both the centre flag and the coordinates are stored as given, and
	 * nothing here decides between them.
	 */
	private boolean center;

	private int x;

	private int y;

	private int width;

	private int height;

	private String name;

	/**
	 * Unlike the other settings, the icon is held as a loaded Icon rather than as a file name.
	 */
	private Icon icon;

	/**
	 * toolbarflow and debug are plain flags; this bean gives them no behaviour of its own.
	 */
	private boolean toolbarflow;

	private boolean debug;

	public void setId(String id) {
		this.id = id;
	}

	public boolean isCenter() {
		return center;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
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

	public boolean isToolbarflow() {
		return toolbarflow;
	}

	public void setToolbarflow(boolean toolbarflow) {
		this.toolbarflow = toolbarflow;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
