package com.elvono.swing.plaf.basic.tools;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SwingUtils {

	private SwingUtils() {

	}

	/**
	 * x of a window of that width centred on the screen
	 */
	public static int getCenterX(int width) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return (screen.width - width) / 2;
	}

	/**
	 * y of a window of that height centred on the screen
	 */
	public static int getCenterY(int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return (screen.height - height) / 2;
	}
}
