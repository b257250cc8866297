/*
 * Runs as a separate program so each window.xml gets a fresh WinFrame singleton. main calls show,
 * which on the event thread opens the frame, adds a "second" child window and prints key=value
 * lines that the caller searches; the nested classes are named in the caller's XML. Exit code 0
 * means show finished, 1 means it threw.
 */
package com.elvono.swing.plaf.basic.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Test helper run in its own JVM: shows WinFrame from the working folder's window.xml (or the
 * bundled one), adds a child window and prints what the window holds.
 */
public class WindowProbe {
	/**
	 * Set only by Splash.stop and printed after showView, so the output tells whether the welcome
	 * screen was stopped.
	 */
	static boolean splashStopped;

	public static class Splash implements WelcomeScreen {
		public Splash() {
			// The printed line lets the caller see that the splash was created.
			System.out.println("splash shown");
		}

		public void stop() {
			splashStopped = true;
		}
	}

	public static class Welcome extends JPanel {
		private static final long serialVersionUID = 1L;

		public Welcome() {
			add(new JLabel("welcome"));
		}
	}

	/**
	 * Empty listener; the XML names it as the Run item's action.
	 */
	public static class Run implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		}
	}

	public static void main(String[] args) {
		try {
			show();
			// The explicit exit gives the caller an exit code to assert on.
			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	private static void show() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			WinFrame frame = WinFrame.getInstance();
			frame.showView();
			WindowUI ui = frame.getUI();
			try {
				ui.addChildWindow(new JLabel("second"), "second", "Second");
			} catch (WindowException e) {
				throw new IllegalStateException(e);
			}
			JMenuBar bar = (JMenuBar) ui.getMenu();
			System.out.println("title=" + frame.getTitle());
			System.out.println("icon=" + (frame.getIconImage() != null));
			System.out.println("menu=" + bar.getMenu(0).getText() + "/" + bar.getMenu(0).getItem(0).getText() + "/" + bar.getMenu(0).getItem(0).isEnabled());
			System.out.println("status=" + ((JLabel) ui.getStatusItem("ready")).getText());
			System.out.println("splashStopped=" + splashStopped);
			JDesktopPane desktop = (JDesktopPane) ui.getToolbar("children_desktop");
			// -1 stands for no desktop component under that id.
			System.out.println("internalFrames=" + (desktop == null ? -1 : desktop.getAllFrames().length));
			System.out.println("labels=" + labels(frame.getContentPane(), new StringBuilder()));
			if (bar.getMenuCount() > 1) {
				System.out.println("accelerator=" + bar.getMenu(1).getItem(0).getAccelerator());
			}
			if (desktop != null) {
				// closed by its close button, the same id opens again
				JInternalFrame second = (JInternalFrame) ui.getChildWindow("second");
				second.doDefaultCloseAction();
				try {
					ui.addChildWindow(new JLabel("second"), "second", "Second");
				} catch (WindowException e) {
					throw new IllegalStateException(e);
				}
				// reopened is true only when the id now gives a different component and that
				// component is visible.
				System.out.println("reopened=" + (ui.getChildWindow("second") != second && ui.getChildWindow("second").isVisible()));
			}
			frame.dispose();
		});
	}

	private static StringBuilder labels(Container c, StringBuilder sb) {
		for (Component child : c.getComponents()) {
			// Only labels reading welcome or second are collected, in depth-first order, each
			// followed by a space.
			if (child instanceof JLabel && ((JLabel) child).getText().matches("welcome|second")) {
				sb.append(((JLabel) child).getText()).append(" ");
			}
			if (child instanceof Container) {
				labels((Container) child, sb);
			}
		}
		return sb;
	}
}
