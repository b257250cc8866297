package com.elvono.swing.plaf.basic.window.bean;

/**
 * The optional welcome screen: a WelcomeScreen class (object), as window.xml gives it.
 */
public class WelcomeBean {

	private String id;

	private boolean show;

	private String object;

	public void setId(String id) {
		this.id = id;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
