/*
 * Callback that lets a splash screen be closed once the main frame is built.
 */
package com.elvono.swing.plaf.basic.window;

public interface WelcomeScreen {
	
	public void stop();
}
