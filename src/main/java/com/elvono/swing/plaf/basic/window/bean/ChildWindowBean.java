package com.elvono.swing.plaf.basic.window.bean;

/**
 * The child-window area: tabs or a desktop of internal frames, or one panel, and its welcome component, as window.xml gives it.
 */
public class ChildWindowBean {

	private String id;

	private boolean tabbedpane;

	private String welcome;

	private boolean internalframe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isTabbedpane() {
		return tabbedpane;
	}

	public void setTabbedpane(boolean tabbedpane) {
		this.tabbedpane = tabbedpane;
	}

	public String getWelcome() {
		return welcome;
	}

	public void setWelcome(String welcome) {
		this.welcome = welcome;
	}

	public boolean isInternalframe() {
		return internalframe;
	}

	public void setInternalframe(boolean internalframe) {
		this.internalframe = internalframe;
	}
}
