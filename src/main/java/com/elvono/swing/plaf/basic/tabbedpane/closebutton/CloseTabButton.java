/*
 * Draws a close glyph, a filled rounded square in a given colour (dark red by default) crossed by
 * a white X, and remembers where it was last painted. getBounds then reports that spot as the
 * click area.
 */
package com.elvono.swing.plaf.basic.tabbedpane.closebutton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class CloseTabButton {

	/**
	 * Public and mutable, so changing it affects only buttons created afterwards.
	 */
	public static int DEFAULT_CLOSE_BUTTON_WIDTH_HEIGHT = 16;
	private int x;
	private int y;
	private int width = DEFAULT_CLOSE_BUTTON_WIDTH_HEIGHT;
	private int height = DEFAULT_CLOSE_BUTTON_WIDTH_HEIGHT;
	private static Color DEFAULT_COLOR = new java.awt.Color(204, 0, 0);

	public CloseTabButton() {
		this(null);
	}

	/**
	 * A null rectangle keeps the origin at 0,0 and the default 16 by 16 size; otherwise all four
	 * values are copied.
	 */
	public CloseTabButton(Rectangle rect) {
		super();
		if (rect == null) {
			x = 0;
			y = 0;
		} else {
			x = rect.x;
			y = rect.y;
			width = rect.width;
			height = rect.height;
		}
	}

	public void paintIcon(Graphics g) {
		paintIcon(g, DEFAULT_COLOR);
	}

	public void paintIcon(Graphics g, Color color) {
		this.paintIcon(null, g, x, y, color);
	}

	/**
	 * The component is ignored; x and y are stored so that getBounds matches the last painted
	 * position.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y, Color color) {
		this.x = x;
		this.y = y;

		g.setColor(color);
		// With the default 16 by 16 size the square is 12 by 12, placed one pixel right and three
		// pixels down from x,y.
		g.fillRoundRect(x + 1, y + 2 + 1, width - 4, height - 4, 4, 4);
		g.setColor(Color.white);
		// The X strokes use fixed offsets from 3 to 10 whatever the width and height, drawn as
		// three parallel lines per diagonal.
		g.drawLine(x + 3, y + 2 + 3, x + 10, y + 2 + 10);
		g.drawLine(x + 3, y + 2 + 4, x + 9, y + 2 + 10);
		g.drawLine(x + 4, y + 2 + 3, x + 10, y + 2 + 9);
		g.drawLine(x + 10, y + 2 + 3, x + 3, y + 2 + 10);
		g.drawLine(x + 10, y + 2 + 4, x + 4, y + 2 + 10);
		g.drawLine(x + 9, y + 2 + 3, x + 3, y + 2 + 9);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}
}
