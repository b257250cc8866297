package com.elvono.swing.example;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The first tab of the example window.
 */
public class WelcomePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public WelcomePanel() {
		add(new JLabel("Open the table or the tree from the File menu or the tool bar."));
	}
}
