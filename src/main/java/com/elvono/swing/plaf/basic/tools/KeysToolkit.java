package com.elvono.swing.plaf.basic.tools;

import java.awt.event.KeyEvent;

public class KeysToolkit {

	private static final KeysToolkit toolkit = new KeysToolkit();

	private KeysToolkit() {

	}

	public static KeysToolkit getInstance() {
		return toolkit;
	}

	/**
	 * the KeyEvent code of a key name: "o" is VK_O, "f5" is VK_F5; -1 when unknown
	 */
	public int getKeyCode(String text) {
		if (text == null || "".equals(text)) {
			return -1;
		}
		try {
			return KeyEvent.class.getField("VK_" + text.toUpperCase()).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}
}
