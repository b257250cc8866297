/*
 * Floating-point field built on the key-driven base class: it adds a period key that inserts a
 * single decimal point, its own leading-zero rule for digits, and a key binding hook that runs the
 * same press handling and reports whether the key belongs to a number.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 普通浮点数字输入框
 * 
 */
public class UDoubleTextField extends UAbstractNumberTextField {

	private static final long serialVersionUID = 1L;

	DecimalFormat format = null;
	
	Document doc = null;
	
	public UDoubleTextField(){
		format = new DecimalFormat();
	}
	
    public UDoubleTextField setValue(double obj){
		setText(String.valueOf(obj));
		return this;
	}
    
	public double getValue(){
		// Commas are stripped before parsing, so text like "1,234.5" reads as 1234.5.
		return (Double.valueOf(getText().replace(",", "")));
	}
	
	protected void setDefaultValue(){
	    setText("0.0");
	}
	
	protected void periodKeyAction(){
		if(getText().indexOf(".")<0)
			try {
				doc.insertString(getCaret().getDot(), ".", null);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
	}
    
    /**
     * doc is loaded before the base switch runs, because that switch calls the overridden
     * numberKeyAction, which uses this class's doc.
     */
    protected void keyPressedAction(KeyEvent e){
        doc = getDocument();
    	super.keyPressedAction(e);
        int code = e.getKeyCode();
        switch (code) {
        case KeyEvent.VK_PERIOD:	
        	periodKeyAction();
        	break;
         default:
             return;
         }
	}
    
    @Override
	protected void numberKeyAction(String num) {
    	try {
        	doc.insertString(getCaret().getDot(), num, null);	
        	
    		int offset = 0;
    		if("-".equals(doc.getText(0, 1))){
    			if(doc.getLength()>1){
    				offset = 1;
    			}
    		}else{
    			if(doc.getLength()>0){
    				offset = 0;	
    			}
    		}
        	
    		// Unlike the base rule, only one leading zero is examined: "00" drops its second zero
    		// and "07" drops the first, while "0.5" is kept because a point follows the zero.
    		if(doc.getLength()>offset && "0".equals(doc.getText(offset, 1))){ 
    			if("0".equals(doc.getText(offset+1, 1)))//如果两个0开头
    				doc.remove(offset + 1, 1);
    			else if(!("0".equals(doc.getText(offset+1, 1))) && //如果0开头，但数字开头第二位不是0
        				doc.getText(offset+1, 1).matches("[\\d]+"))  
    				doc.remove(offset, 1);
    		}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
    }
    
    public boolean isKeyEventValid(KeyEvent e) {
        if(((e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() < KeyEvent.VK_A) || e.getKeyCode() == KeyEvent.VK_PERIOD|| e.getKeyCode() == KeyEvent.VK_MINUS))
        	return true;
        return false;
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // Returning true tells Swing that the binding consumed the event.
        requestFocus();
        keyPressedAction(e);
        if(!isKeyEventValid(e)){
            return false;
        }else{
        	return true;
        }
    }
}
