/*
 * Carries one tool bar's id, show flag, buttons and an optional button class, with no logic.
 * buttonclass is the class name as text, not a Class, so it is only resolved by code that reads
 * it; it stays null when not given.
 */
package com.elvono.swing.plaf.basic.window.bean;

import java.util.List;

/**
 * One tool bar, its buttons and an optional JButton class, as window.xml gives it.
 */
public class ToolBarBean {

	private String id;

	private boolean show;

	private String buttonclass;

	private List<ItemBean> buttons;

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

	public String getButtonclass() {
		return buttonclass;
	}

	public void setButtonclass(String buttonclass) {
		this.buttonclass = buttonclass;
	}

	public List<ItemBean> getButtons() {
		return buttons;
	}

	public void setButtons(List<ItemBean> buttons) {
		this.buttons = buttons;
	}
}
