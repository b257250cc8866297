/*
 * One numeric segment of a date field, bounded by a digit count and a value range. When the field
 * gains focus its text is selected and the first digit replaces it; later digits are kept only if
 * the text stays within maxLength digits and maxValue, otherwise the previous text is restored.
 * Leaving the field raises values below minValue to minValue, and the left and right arrows move
 * focus to the neighbouring segment instead of moving the caret.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * UDateTextField的成员
 */
public class UDatePartTextField extends UIntegerTextField implements FocusListener {

	private static final long serialVersionUID = 660025051647438589L;
	private int maxLength = -1;
	private int minValue = 0;
	private int maxValue = 0;
	private String oldText;
	private String text;

	private boolean isFocus = false;
	
	
	public UDatePartTextField(int maxLength, int minValue, int maxValue){
		if(maxLength < 1)
			maxLength = 1;
		this.maxLength = maxLength;
		this.minValue = minValue;
		this.maxValue = maxValue;
		addFocusListener(this);
	}
	
	@Override
	protected void numberKeyAction(String num) {
		
		if(isFocus){
			setText("");
			isFocus = false;
			super.numberKeyAction(num);
		}else{
			oldText = getText();
			super.numberKeyAction(num);
			text = getText();
			
			if(maxLength == -1){
				return;
			}
			
			if(text == null){
				return;
			}
			
			if(text.length() > maxLength){
				setText(oldText);
				return;
			}
	
			// For a month field (max 12), "1" followed by 5 gives 15, so "1" is restored.
			if(getValue() > maxValue){
				setText(oldText);
			}
		}
		getCaret().setDot(0);
		getCaret().moveDot(getText()!=null?getText().length():0);
	}
	
	@Override
	protected void minusKeyAction() {
	}

	@Override
	protected void leftKeyAction() {
		transferFocusBackward();
	}

	@Override
	protected void rightKeyAction() {
		transferFocus();
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		getCaret().setDot(0);
		getCaret().moveDot(getText()!=null?getText().length():0);
		isFocus = true;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if(getValue() < minValue){
			setValue(minValue);
		}
		isFocus = false;
	}
}
