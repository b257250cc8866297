/*
 * Date input panel made of three segment fields for year, month and day, separated by "-" labels
 * and shown inside one shared border. Values go in and out as text in yyyy-MM-dd form: setValue
 * formats a Date and splits it into the three fields, while getValue joins the field texts and
 * getDateValue parses that string back. Focus and key listeners keep the day within the length of
 * the chosen month, and the constructor ends by setting an initial value.
 */
package com.elvono.swing.plaf.basic.table.utable.textfield;

import com.elvono.commontools.DataToolkit;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

/**
 * 时间(日期)输入框
 */
public class UDateTextField extends JPanel {

	private static final long serialVersionUID = -3290564953478344294L;
	private UIntegerTextField year;
	private UIntegerTextField month;
	private UIntegerTextField day;
	
	private static final String FORMAT = "yyyy-MM-dd";
	
	private Dimension yearSize = new Dimension(30,20);
	private Dimension monthSize = new Dimension(16,20);
	private Dimension daySize = new Dimension(16,20);
	private Dimension labelSize = new Dimension(10,20);
	private Dimension panelSize = new Dimension(90, 24);
	
	private final int YEAR_COLUMN = 4;
	private final int MONTH_COLUMN = 2;
	private final int DAY_COLUMN = 2;
		
	public UDateTextField(){
		year = new UDatePartTextField(YEAR_COLUMN,1970,2070);
		month = new UDatePartTextField(MONTH_COLUMN,1,12);
		day = new UDatePartTextField(DAY_COLUMN,1,31);
		
		year.setMaximumSize(yearSize);
		year.setMinimumSize(yearSize);
		month.setMaximumSize(monthSize);
		month.setMinimumSize(monthSize);
		day.setMaximumSize(daySize);
		day.setMinimumSize(daySize);
		
		year.setPreferredSize(yearSize);
		month.setPreferredSize(monthSize);
		day.setPreferredSize(daySize);
		
		// The year field's original border is kept and later applied to the panel, while the
		// segments get an empty border, so the three parts look like one text field.
		Border pb = year.getBorder();
		Border b = BorderFactory.createEmptyBorder();
		year.setBorder(b);
		month.setBorder(b);
		day.setBorder(b);
		
		// 日期不超过当月的天数；改了年或月之后也要检查
		FocusListener keepDayInMonth = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				
				// GregorianCalendar months are zero-based, hence month - 1; for month 2 in a
				// non-leap year the maximum is 28, so a day of 30 becomes 28.
				int maxDay = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);

				if(day.getValue() > maxDay){
					day.setValue(maxDay);
				}						
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				
			}
		};
		// Registered on all three segments, so changing the year or month also re-checks the day
		// when that segment loses focus.
		day.addFocusListener(keepDayInMonth);
		month.addFocusListener(keepDayInMonth);
		year.addFocusListener(keepDayInMonth);
		
		day.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				
				// The same check runs on each typed key in the day field, so a day that is too
				// large is clamped while typing, not only when focus leaves.
				int maxDay = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);

				if(day.getValue() > maxDay){
					day.setValue(maxDay);
				}
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
		});
		
		setMaximumSize(panelSize);
		setMinimumSize(panelSize);
		setPreferredSize(panelSize);
		

		SpringLayout sl = new SpringLayout();
		setLayout(sl);


		JLabel l1 = createLabel("-");
		JLabel l2 = createLabel("-");
		
		setBorder(pb);
		
		// Each part's west edge is pinned to the previous part's east edge, the panel's east edge
		// to the day field, and every part to the panel's top.
		sl.putConstraint(SpringLayout.WEST, year, 0, SpringLayout.WEST, this);
		sl.putConstraint(SpringLayout.WEST, l1, 0, SpringLayout.EAST, year);
		sl.putConstraint(SpringLayout.WEST, month, 0, SpringLayout.EAST, l1);
		sl.putConstraint(SpringLayout.WEST, l2, 0, SpringLayout.EAST, month);
		sl.putConstraint(SpringLayout.WEST, day, 0, SpringLayout.EAST, l2);
		
		sl.putConstraint(SpringLayout.EAST, this, 0, SpringLayout.EAST, day);
		
		sl.putConstraint(SpringLayout.NORTH, year, 0, SpringLayout.NORTH, this);
		sl.putConstraint(SpringLayout.NORTH, l1, 0, SpringLayout.NORTH, this);
		sl.putConstraint(SpringLayout.NORTH, month, 0, SpringLayout.NORTH, this);
		sl.putConstraint(SpringLayout.NORTH, l2, 0, SpringLayout.NORTH, this);
		sl.putConstraint(SpringLayout.NORTH, day, 0, SpringLayout.NORTH, this);
		
		add(year);
		add(l1);
		add(month);
		add(l2);
		add(day);
		
		setValue(DataToolkit.self().now());
	}
	
	public long getLongValue(){
		return getDateValue().getTime();
	}
	
	public void setValue(long v){
		setValue(new Date(v));
	}
	
	public String getStringValue(){
		return timeToString(getDateValue(), FORMAT);
	}
	
	public void setValue(String v){
		setValue(stringToDate(v, FORMAT));
	}
	
	public Date getDateValue(){
		return stringToDate(getValue(), FORMAT);
	}
	
	public void setValue(Date v){
		// Formatting to yyyy-MM-dd gives three dash-separated numeric parts; a null date is
		// formatted as the current time by timeToString.
		String t = timeToString(v, FORMAT);
		String[] s = t.split("-");
		int y = Integer.valueOf(s[0]);
		int m = Integer.valueOf(s[1]);
		int d = Integer.valueOf(s[2]);
		setValue(y,m,d);
	}

	protected void setValue(int y, int m, int d){
		year.setValue(y);
		month.setValue(m);
		day.setValue(d);
	}
	
	protected String getValue(){
		// Field texts are joined as they are, so an empty segment yields a string that fails to
		// parse.
		return (new StringBuilder().append(year.getText()).append("-")
				.append(month.getText()).append("-").append(day.getText())).toString();
	}
	
	protected JLabel createLabel(String s){
		JLabel l = new JLabel(s);
		l.setBorder(BorderFactory.createEmptyBorder());
		l.setPreferredSize(labelSize);
		return l;
	}
	
	/**
	 * 解析失败时返回当前时间
	 */
	protected Date stringToDate(String strDate, String format){
		SimpleDateFormat formatDate = new SimpleDateFormat(format);
		try {
			Date newDate = formatDate.parse(strDate);
			return newDate;
		} catch (ParseException e) {
			return Calendar.getInstance().getTime();
		}
	}
	
	/**
	 * date为null时使用当前时间
	 */
	protected String timeToString(Date date, String format){
		if(date == null){
			date = new Date(System.currentTimeMillis());
		}
		SimpleDateFormat formatDate = new SimpleDateFormat(format);
		String strDate = formatDate.format(date);
		return strDate;
	}
}
