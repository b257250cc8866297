/*
 * Numeric field limited to 14 integer digits and a configurable number of fraction digits,
 * optionally showing ',' thousands separators. Digit keys are checked against these limits before
 * the inherited insertion runs, and after digits, backspace or delete the separators are removed
 * and rebuilt. Typing a period inside existing digits reformats the whole value through a
 * NumberFormat, which rounds it to the allowed fraction digits.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import java.text.NumberFormat;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 小数点输入框
 * 
 */
public class UDecimalTextField extends UDoubleTextField{
	
	private static final long serialVersionUID = 1L;
	private int maximumFractionDigits = 2;
	private int maximumIntegerDigits = 14;
    protected static final double doubleMaxValue = 99999999999999.98D;
	private NumberFormat nf = NumberFormat.getInstance();
	private boolean useSeparator = false;
	private static final String separator = ",";
    /**
     * Separate from the superclasses' doc fields; each method here reloads it from getDocument()
     * before use.
     */
    private Document doc;
	
	
	public UDecimalTextField(int maximumFractionDigits){
		System.out.println(separator);
        this.maximumFractionDigits = maximumFractionDigits;
		nf.setMaximumFractionDigits(this.maximumFractionDigits);
		nf.setMaximumIntegerDigits(this.maximumIntegerDigits);
		nf.setMinimumFractionDigits(1);
		nf.setMinimumIntegerDigits(1);
	}
	
    @Override
	protected void periodKeyAction() {
	    super.periodKeyAction();
	    doc = getDocument();
        try {
        	// A period typed before existing digits leaves a fraction, so the value is
        	// reformatted: "1234" with the caret after the 1 and two fraction digits becomes
        	// "1.234", then "1.23". A period at the end stays so digits can follow, and a lone "."
        	// becomes "0.".
        	if(!".".equals(doc.getText(doc.getLength()-1,1))){
        		arrangeNumber();
        	}else if(doc.getLength() == 1 && ".".equals((doc.getText(doc.getLength()-1,1)))){
                doc.insertString(0, "0", null);        		
        	}
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
	}
	
	protected void numberKeyAction(String num){
		String str = useSeparator?getText().replace(separator, ""):getText();
        int offs = str.indexOf(".");
        // Negative when fewer than maximumFractionDigits digits follow the point: with 2 allowed,
        // "3.1" gives 3 - (1+1+2) = -1 and a digit is accepted, while "3.14" gives 0 and it is
        // refused.
        int decimalCount = str.length() - (offs + 1 + maximumFractionDigits);
        doc = getDocument();

        if (offs != -1) 
        	if (getCaret().getDot() > offs) {
        		if(decimalCount < 0){
                	super.numberKeyAction(num);
        		}
                } else if (str == null || "".equals(str) || !"-".equals(str.substring(0,1))) {
        		if(offs < maximumIntegerDigits){
        			super.numberKeyAction(num);
        		}
        	}else {
        		// The leading minus sits before the point, so one extra position is allowed.
        		if(offs<maximumIntegerDigits + 1){
        			super.numberKeyAction(num);
        		}
        	}
        else if(str != null && !"".equals(str) && "-".equals(str.substring(0,1))){
        	if(str.length()<maximumIntegerDigits+1)
            	super.numberKeyAction(num);
        }else{
        	if(str.length()<maximumIntegerDigits)
                super.numberKeyAction(num);
        }        		
        
        addSeparator();
	}
	
    protected void addSeparator() {
        if (useSeparator)
        {
                doc = getDocument();
            try {
            	for(int i=0; i<doc.getLength(); i++){
            		if(separator.equals(doc.getText(i,1))){
            			doc.remove(i, 1);
            		}
            	}
            	
            	String str = doc.getText(0, doc.getLength());
            	// Groups are counted leftwards from the point or the end: "-123456" gets a comma
            	// at index 4, giving "-123,456"; the next step lands on 1, just after the sign,
            	// and stops, so no comma follows the minus.
            	int flag = str.indexOf(".")<0?str.length():str.indexOf(".");
                while(flag > 3)
                {
                    flag -= 3;
                    if(flag == 1 && "-".equals(doc.getText(0,1)))
                        break;
                    doc.insertString(flag, separator, null);
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
	
	public String formatNumber(double n){
        if (n > doubleMaxValue)
            n = doubleMaxValue;
		String str = nf.format(n);
		return str;
	}

    public boolean isUseSeparator() {
        return useSeparator;
    }

    public UDecimalTextField setUseSeparator(boolean useSeparator) {
        this.useSeparator = useSeparator;
        return this;
    }

    protected void arrangeNumber(){
		setValue(Double.valueOf(getText().replace(separator, "")));
    }
    
	public UDecimalTextField setValue(double obj){
		if(useSeparator)
			setText(formatNumber(obj));
		else
			setText(formatNumber(obj).replace(separator, ""));
		return this;
	}
	
    protected void backSpaceKeyAction(){
        super.backSpaceKeyAction();
        addSeparator();
    }
    
    @Override
	protected void deleteKeyAction() {
        super.deleteKeyAction();
        addSeparator();
	}
    
}
