/*
 * Starts the example window once for all cases and checks that its frame, menu, toolbar, status
 * bar and child windows match what the example folder describes. WinFrame is a singleton, so every
 * case shares one frame and UI, and changes made by one case remain for the others; the frame is
 * disposed after all cases.
 */
package com.elvono.swing.plaf.basic.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.elvono.swing.example.WelcomePanel;
import com.elvono.swing.plaf.basic.table.utable.UBasicTable;
import com.elvono.swing.plaf.basic.tree.utree.UObjectTree;

/**
 * The example window, as `cd example/window` and the README's command start it.
 */
class WinFrameTest {
	private static WinFrame frame;
	private static WindowUI ui;

	@BeforeAll
	static void showExample() throws Exception {
		// user.dir points at the example folder beside the current one, so /work/core becomes
		// /work/example/window, only while showView runs; finally restores it even when startup
		// throws.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File(userDir).getParent() + "/example/window");
		try {
			SwingUtilities.invokeAndWait(() -> WinFrame.getInstance().showView());
		} finally {
			System.setProperty("user.dir", userDir);
		}
		frame = WinFrame.getInstance();
		ui = frame.getUI();
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	@Test
	void windowTakesTitleSizePlaceAndIconFromWindowXml() {
		assertEquals("Elvono Swing controls", frame.getTitle());
		assertEquals(new Dimension(800, 600), frame.getSize());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is expected centred: on a 1920 by 1080 screen that is x 560 and y 240.
		assertEquals((screen.width - 800) / 2, frame.getX());
		assertEquals((screen.height - 600) / 2, frame.getY());
		ImageIcon icon = (ImageIcon) ui.getWindowBean().getIcon();
		assertEquals(16, icon.getIconWidth());
		// The icon description must end with the example folder's icon path, and is passed as the
		// failure message.
		assertTrue(icon.getDescription().endsWith("example/window/icons/example.png"), icon.getDescription());
		assertNotNull(frame.getIconImage());
	}

	@Test
	void menuHasItemsSeparatorsSubMenusKeysAndActions() {
		JMenuBar bar = (JMenuBar) ui.getMenu();
		JMenu file = bar.getMenu(0);
		assertEquals("File", file.getText());
		assertEquals(KeyEvent.VK_F, file.getMnemonic());
		JPopupMenu items = file.getPopupMenu();
		// The File popup holds, in order, the Table item, a separator, a submenu whose first item
		// is Tree, and a disabled fourth item.
		JMenuItem table = (JMenuItem) items.getComponent(0);
		assertEquals("Table", table.getText());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK), table.getAccelerator());
		assertEquals(16, table.getIcon().getIconWidth());
		assertTrue(table.isEnabled());
		assertTrue(items.getComponent(1) instanceof JPopupMenu.Separator);
		JMenu views = (JMenu) items.getComponent(2);
		assertEquals("Tree", views.getItem(0).getText());
		assertFalse(((JMenuItem) items.getComponent(3)).isEnabled());
	}

	@Test
	void toolBarAndStatusBarFollowWindowXml() {
		JToolBar tools = (JToolBar) ui.getToolbar("tools");
		JButton table = (JButton) tools.getComponent(0);
		assertEquals("Open the table", table.getToolTipText());
		assertEquals(16, table.getIcon().getIconWidth());
		// The Table button must carry an action for F5 in its own key bindings.
		assertNotNull(table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)));
		assertTrue(tools.getComponent(1) instanceof JToolBar.Separator);
		assertEquals("Tree", ((JButton) tools.getComponent(2)).getText());
		// Status items keep the preferred widths set up for the example: 600 for message and 120
		// for user.
		assertEquals(600, ui.getStatusItem("message").getPreferredSize().width);
		assertEquals(120, ui.getStatusItem("user").getPreferredSize().width);
	}

	@Test
	void actionsOpenTheTableAndTheTreeAsChildWindows() throws Exception {
		assertTrue(ui.getChildWindow(WinFrameUI.DEFAULT_INNER_WELCOME_WINDOW_ID) instanceof WelcomePanel);
		JMenuBar bar = (JMenuBar) ui.getMenu();
		// Both clicks run on the event thread and finish before the checks: the first File item
		// opens the table and the third toolbar component opens the tree.
		SwingUtilities.invokeAndWait(((JMenuItem) bar.getMenu(0).getPopupMenu().getComponent(0))::doClick);
		SwingUtilities.invokeAndWait(((JButton) ((JToolBar) ui.getToolbar("tools")).getComponent(2))::doClick);
		// find searches the table window's whole component tree for a UBasicTable.
		assertTrue(find(ui.getChildWindow("table"), UBasicTable.class) != null);
		JScrollPane tree = (JScrollPane) ui.getChildWindow("tree");
		assertTrue(tree.getViewport().getView() instanceof UObjectTree);
		JTabbedPane tabs = (JTabbedPane) ui.getToolbar("children_tabbedpane");
		assertEquals(List.of("Welcome", "Table", "Tree"), titles(tabs));

		SwingUtilities.invokeAndWait(() -> {
			try {
				ui.addChildWindow(new JLabel("more"), "more", "More");
			} catch (WindowException e) {
				throw new IllegalStateException(e);
			}
		});
		// A newly added child window becomes the selected tab.
		assertEquals("More", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertTrue(ui.removeChildWindow("more"));
		// Removing the same id a second time reports false, and the tab count is back to the three
		// from before.
		assertFalse(ui.removeChildWindow("more"));
		assertEquals(3, tabs.getTabCount());
	}

	@Test
	void componentsAreHiddenAndRemovedById() {
		assertTrue(ui.setComponentVisible("tools", false));
		assertFalse(ui.getToolbar("tools").isVisible());
		assertTrue(ui.setComponentVisible("tools", true));
		JComponent user = ui.getStatusItem("user");
		assertTrue(ui.removeComponent("user"));
		// Removal detaches the component from its parent and drops its id, while an unknown id
		// makes setComponentVisible return false.
		assertNull(user.getParent());
		assertNull(ui.getStatusItem("user"));
		assertFalse(ui.setComponentVisible("nothing", true));
	}

	private static List<String> titles(JTabbedPane tabs) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			l.add(tabs.getTitleAt(i));
		}
		return l;
	}

	/**
	 * Depth-first search that returns c itself when it matches, else the first match among its
	 * descendants in child order, or null when there is none.
	 */
	static <T> T find(java.awt.Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
