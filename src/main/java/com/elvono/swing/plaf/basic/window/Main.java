package com.elvono.swing.plaf.basic.window;

/**
 * Shows the window that window.xml in the working folder, or the bundled one, describes.
 */
public class Main {
	public static void main(String[] args) {
		WinFrame.getInstance().showView();
	}
}
