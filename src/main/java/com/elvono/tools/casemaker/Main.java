/*
 * Swing window that drives the generator: a log text area, a progress bar and Generate, Open Test
 * Folder and Exit buttons. Its static text area and bar are shared with AssistantTools, which
 * writes to them through append, setMaximum and setValue. Generate opens a directory chooser, then
 * runs getJavaFiles and createTestEnv inside the click handler. Open Test Folder runs "cmd /c
 * start" on the path recorded by setFolderPath, so it is Windows-specific.
 */
package com.elvono.tools.casemaker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class Main {
	private static String folderPath = null;
	/**
	 * Stays true after the window is hidden, so a later show() only makes the existing frame
	 * visible again instead of adding components a second time.
	 */
	private static boolean isOpen = false;

	public static void setFolderPath(String folderPath) {
		Main.folderPath = folderPath;
	}

	public static void main(String[] args) {
		show();
	}

	public static void show() {
		if (isOpen) {
			frame.setVisible(true);
			return;
		}
		isOpen = true;

		// Schedule a job for the event dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

	static JTextArea text = new JTextArea(20, 50);

	public static void append(String s) {
		text.append(s);
	}

	static JProgressBar bar = new JProgressBar();

	public static int getValue() {
		return bar.getValue();
	}

	public static void setMaximum(int max) {
		bar.setMaximum(max);
	}

	public static void setValue(int value) {
		bar.setValue(value);
	}

	public static void addComponentsToPane(Container pane) {
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

		JScrollPane scrollPane = new JScrollPane(text);
		addComponent(scrollPane, pane);

		bar.setStringPainted(true);
		addComponent(bar, pane);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		JButton selectSourceFolderBtn = new JButton("Generate");
		JButton openTestFolderBtn = new JButton("Open Test Folder");
		JButton exitBtn = new JButton("Exit");

		addComponent(buttonPanel, pane);
		addComponent(new JLabel("      "), buttonPanel);
		addComponent(selectSourceFolderBtn, buttonPanel);
		addComponent(new JLabel(" "), buttonPanel);
		addComponent(openTestFolderBtn, buttonPanel);
		addComponent(new JLabel(" "), buttonPanel);
		addComponent(exitBtn, buttonPanel);
		addComponent(new JLabel("      "), buttonPanel);

		exitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});

		openTestFolderBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (folderPath == null || "".equals(folderPath))
						return;

					// Until a generation run sets folderPath, this button does nothing.
					Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", folderPath });
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

		selectSourceFolderBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openSelectWindow();
			}
		});
	}

	private static void addComponent(JComponent comp, Container container) {
		comp.setAlignmentX(Component.CENTER_ALIGNMENT);
		container.add(comp);
	}

	static JFrame frame = new JFrame("JUnit test files maker v1.0 (www.toolmaker.example)");

	private static void createAndShowGUI() {
		// Closing the window disposes it; the Exit button only hides it.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addComponentsToPane(frame.getContentPane());
		frame.pack();
		setToScreenCenter(frame);
		frame.setResizable(false);
		frame.setVisible(true);
	}

	private static void exit() {
		frame.setVisible(false);
	}

	private static void openSelectWindow() {
		String sourceFolderPath = null;
		// An empty default_folder starts the chooser in java.class.path; a missing property takes
		// the else branch, and JFileChooser with a null path opens the user's default directory.
		if ("".equals(AssistantTools.getInstance().getDefaultFolder())) {
			if (sourceFolderPath == null || "".equals(sourceFolderPath)) {
				sourceFolderPath = System.getProperty("java.class.path");
			}
		} else {
			if (sourceFolderPath == null || "".equals(sourceFolderPath)) {
				sourceFolderPath = AssistantTools.getInstance()
						.getDefaultFolder();
			}
		}

		JFileChooser fileChooser = new JFileChooser(sourceFolderPath);
		FolderFileFilter filter = new FolderFileFilter();
		fileChooser.setFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fileChooser.showOpenDialog(new JFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				// Generation runs synchronously on the event dispatch thread inside this handler.
				List<String> classNames = AssistantTools.getInstance()
						.getJavaFiles(fileChooser.getSelectedFile(), true);
				AssistantTools.getInstance().createTestEnv(classNames,
						fileChooser.getSelectedFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		fileChooser.setVisible(false);
	}

	/**
	 * The window size is clamped to the screen before centring; e.g. an 800x600 window on a
	 * 1920x1080 screen is placed at (560, 240).
	 */
	public static void setToScreenCenter(Window window) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = window.getSize();

		if (windowSize.height > screenSize.height) {
			windowSize.height = screenSize.height;
		}

		if (windowSize.width > screenSize.width) {
			windowSize.width = screenSize.width;
		}

		window.setLocation((screenSize.width - windowSize.width) / 2,
				(screenSize.height - windowSize.height) / 2);
	}
}
