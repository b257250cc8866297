/*
 * Base for numeric text fields that edit their document key by key instead of through Swing's
 * normal typing. Key events reach processKeyEvent, which hands them to every registered listener;
 * the inner listener forwards them to the protected hooks, and keyPressedAction reads the current
 * document into doc and picks an edit action by key code. Subclasses change behaviour by
 * overriding those actions, and the actions rely on keyPressedAction having set doc before they
 * run.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 所有数字TextField基类
 */
public abstract class UAbstractNumberTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	
	protected Document doc = null;
	
	public UAbstractNumberTextField() {
		setHorizontalAlignment(JTextField.RIGHT);
		setPreferredSize(new Dimension(200, 80));
		addKeyListener(new MyKeyListener());
	}
	
    protected abstract void setDefaultValue();
    
    protected void keyReleasedAction(KeyEvent e) {}
    protected void keyTypedAction(KeyEvent e) {}
	/**
	 * super is never called, so the text field's own key bindings and default character insertion
	 * don't run here; the text changes only through the action methods.
	 */
	@Override
    protected void processKeyEvent(KeyEvent e) {
		// the registered listeners, this field's own among them
		for (KeyListener listener : getKeyListeners()) {
            int id = e.getID();
            switch(id) 
            {
            case KeyEvent.KEY_TYPED:
                listener.keyTyped(e);
                break;
            case KeyEvent.KEY_PRESSED:
                listener.keyPressed(e);
                break;
            case KeyEvent.KEY_RELEASED:
                listener.keyReleased(e);
                break;
        }
       }
	}
	
	private class MyKeyListener implements KeyListener{
		Document doc = null;
		@Override
		public void keyPressed(KeyEvent e) {
			keyPressedAction(e);
		}
		@Override
		public void keyReleased(KeyEvent e) {	
			keyReleasedAction(e);
		}
		@Override
		public void keyTyped(KeyEvent e) {			
			keyTypedAction(e);
		}		
	}
	
	/**
	 * Inserts the digit at the caret, then strips leading zeros after an optional minus sign.
	 * Example: text "-0" gives offset 1 and the zero is removed, leaving "-"; typing 5 at the end
	 * of "0" gives "05", then "5".
	 */
	protected void numberKeyAction(String num){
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
        	while(doc.getLength()>offset && "0".equals(doc.getText(offset, 1))){
        		doc.remove(offset, 1);
        	}
        	
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggles a leading minus sign wherever the caret is: removes it if present, otherwise
	 * prepends it.
	 */
	protected void minusKeyAction(){
		try {
	    	if("-".equals(doc.getText(0, 1))){
				doc.remove(0, 1);
	    	}else{
				doc.insertString(0, "-", null);
	    	}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	protected void backSpaceKeyAction(){
        if(getCaret().getDot()>0)
            try {
                doc.remove(getCaret().getDot()-1, 1);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
	}
	
	protected void leftKeyAction(){
        if(getCaret().getDot()>0)
        	getCaret().setDot(getCaret().getDot()-1);
	}
    
	protected void rightKeyAction(){
        if(getCaret().getDot()<doc.getLength())
        	getCaret().setDot(getCaret().getDot()+1);
	}
	
	/**
	 * Removes the character after the caret; at the end of the text it acts like backspace and
	 * removes the one before.
	 */
	protected void deleteKeyAction(){
        if(getCaret().getDot()<doc.getLength())
        	try {
                doc.remove(getCaret().getDot(), 1);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        else
        if(getCaret().getDot()>0)
        	try {
                doc.remove(getCaret().getDot()-1, 1);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
	}
	
    /**
     * Keys not listed return without effect; digit keys insert e.getKeyChar(), so the character
     * reported by the event, not the key code, is what goes into the text.
     */
    protected void keyPressedAction(KeyEvent e){
        int code = e.getKeyCode();
		doc = getDocument();		
        switch (code) {
		case KeyEvent.VK_DELETE:
			deleteKeyAction();
			break;
        case KeyEvent.VK_LEFT:
        	leftKeyAction();
            break;
        case KeyEvent.VK_RIGHT:
        	rightKeyAction();
            break;
        case KeyEvent.VK_0:  
        case KeyEvent.VK_1:  
        case KeyEvent.VK_2:  
        case KeyEvent.VK_3: 
        case KeyEvent.VK_4:  
        case KeyEvent.VK_5:  
        case KeyEvent.VK_6:  
        case KeyEvent.VK_7: 
        case KeyEvent.VK_8:  
        case KeyEvent.VK_9:           	
        	numberKeyAction(String.valueOf(e.getKeyChar()));
			break;
        case KeyEvent.VK_MINUS:
        	minusKeyAction();
			break;
		case KeyEvent.VK_BACK_SPACE:
        	backSpaceKeyAction();
			break;
		default:
			return;
        }
	}
    
    protected abstract boolean isKeyEventValid(KeyEvent e);

}
