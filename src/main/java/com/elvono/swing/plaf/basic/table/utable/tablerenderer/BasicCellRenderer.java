/*
 * Paints table cells with striped rows: the inherited renderer sets the value text and border,
 * then selected cells get a pale yellow background, others a white or grey stripe by row parity,
 * text is forced to black, and the focused cell gets a two-pixel red border.
 */
package com.elvono.swing.plaf.basic.table.utable.tablerenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Swing默认CellRenderer 
 */
public class BasicCellRenderer extends DefaultTableCellRenderer.UIResource {

	private static final long serialVersionUID = 1L;
	private final static Color selectedColor = new Color(255,250,179);
	private final static Color evenRowColor = Color.WHITE;
	private final static Color oddRowColor = new Color(236,236,236);
	private final static Color fontColor = Color.BLACK;
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row,  int column) {		
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setBackground(isSelected?selectedColor:getBgColor(row));

		setForeground(fontColor);
        if (hasFocus) {
            setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        }
		return this;
	}
	
	private Color getBgColor(int row){
		// Even view rows (0, 2, 4, …) are white and odd ones grey, so the stripes follow the
		// displayed order.
		if(row % 2 == 0){
			return evenRowColor;
		}else{
			return oddRowColor;
		}	
	}
}
