package com.elvono.swing.plaf.basic.tabbedpane.singlerow;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs stay in one row, scrolling when they do not fit.
 */
public class SingleRowTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	/**
	 * @param hgap empty space left and right of the pane
	 * @param vgap empty space above and below the pane
	 */
	public SingleRowTabbedPane(int hgap, int vgap) {
		super(TOP, SCROLL_TAB_LAYOUT);
		setBorder(BorderFactory.createEmptyBorder(vgap, hgap, vgap, hgap));
	}
}
