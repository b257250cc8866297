/*
 * Holds an int in a number text field: setValue writes its decimal text and returns the field for
 * chaining, getValue parses it back, and isKeyEventValid admits only the digit keys and the minus
 * key.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import java.awt.event.KeyEvent;

/**
 * 整数输入框
 * 
 */
public class UIntegerTextField extends UAbstractNumberTextField {

	private static final long serialVersionUID = 1L;

	public UIntegerTextField setValue(int obj){
		setText(String.valueOf(obj));
		return this;
	}

	public int getValue(){
		String text = getText();
		// Empty or null text, or a lone minus typed at the start of a negative number, reads as 0.
		if(text == null || "".equals(text) || "-".equals(text))
			return 0;
		// Text beyond the int range, such as 3000000000, makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(text);
	}

	protected void setDefaultValue(){
		setText("0");
	}

	public boolean isKeyEventValid(KeyEvent e) {
		return (e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9) || e.getKeyCode() == KeyEvent.VK_MINUS;
	}
}
