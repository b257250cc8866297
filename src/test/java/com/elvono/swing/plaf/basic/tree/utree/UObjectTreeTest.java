/*
 * Checks UObjectTree and ObjectUTreeModel against small sets of coded objects, where a rules
 * string splits each code into segment lengths that fix its level. The helpers build the objects,
 * print a subtree as text and gather codes into sorted sets, so each expectation is a plain string
 * or set compare. The last case drives a shown window with Robot and so needs a real display.
 */
package com.elvono.swing.plaf.basic.tree.utree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import com.elvono.swing.plaf.basic.tree.utree.object.BasicObject;
import com.elvono.swing.plaf.basic.tree.utree.object.ObjectUTreeModel;

class UObjectTreeTest {
	/**
	 * Minimal BasicObject whose name is "n" plus the code and whose rules separator is a comma;
	 * toString returns the code, which is what the tree text from children shows.
	 */
	static class Node implements BasicObject {
		private String code, name, rules, rulesSeparate;

		Node(String code, String rules) {
			this.code = code;
			this.name = "n" + code;
			this.rules = rules;
			this.rulesSeparate = ",";
		}

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getRules() { return rules; }
		public void setRules(String rules) { this.rules = rules; }
		public String getRulesSeparate() { return rulesSeparate; }
		public void setRulesSeparate(String rulesSeparate) { this.rulesSeparate = rulesSeparate; }
		public String toString() { return code; }
	}

	/**
	 * Every code gets the same rules string, so nodes("2,2", "01", "0101") yields two objects both
	 * split by "2,2".
	 */
	private static List<BasicObject> nodes(String rules, String... codes) {
		List<BasicObject> l = new ArrayList<BasicObject>();
		for (String code : codes) {
			l.add(new Node(code, rules));
		}
		return l;
	}

	/**
	 * Writes children depth first as "code(grandchildren)", with leaves bare and spaces between,
	 * then trims the last space; 01 holding 0101 and 0102, plus 02, prints "01(0101 0102) 02".
	 */
	private static String children(DefaultMutableTreeNode node) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			sb.append(child.getUserObject()).append(child.isLeaf() ? "" : "(" + children(child) + ")").append(" ");
		}
		return sb.toString().trim();
	}

	/**
	 * A TreeSet drops order and duplicates, so selections compare equal however the tree returns
	 * them.
	 */
	private static TreeSet<String> codes(List<BasicObject> l) {
		TreeSet<String> s = new TreeSet<String>();
		for (BasicObject o : l) {
			s.add(o.getCode());
		}
		return s;
	}

	/**
	 * Polls every 50 ms up to 100 times, about five seconds, then asserts once more so a condition
	 * still false fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void buildsTheHierarchyFromCodesAndRules() throws Exception {
		UObjectTree tree = new UObjectTree();
		// With segments of 2, 2 and 2 characters, "010201" splits as 01/02/01 and lands under
		// 0102, which sits under 01.
		tree.setData(nodes("2,2,2", "01", "0101", "0102", "010201", "02"));
		assertEquals("01(0101 0102(010201)) 02", children((DefaultMutableTreeNode) tree.getModel().getRoot()));

		UObjectTree byDefault = new UObjectTree();
		byDefault.setDefaultRules("1,2");
		byDefault.setDefaultRulesSeparator(",");
		// Each node carries rules "9", yet the expected shape follows the default "1,2": "101"
		// splits as 1/01 and falls under "1".
		byDefault.setData(nodes("9", "1", "101", "2"));
		assertEquals("1(101) 2", children((DefaultMutableTreeNode) byDefault.getModel().getRoot()));

		byDefault.addData(new Node("201", "9"));
		// The expectation shows that a fresh object with a matching code is enough to remove 101.
		byDefault.removeData(new Node("101", "9"));
		assertEquals("1 2(201)", children((DefaultMutableTreeNode) byDefault.getModel().getRoot()));
		byDefault.expandAll(true);
		// Three nodes remain, so the expected four rows count the root as a row too.
		assertEquals(4, byDefault.getRowCount());
	}

	@Test
	void dataCanBeSetAgainAndSelectedSubtreesAreRemovedWhole() {
		ObjectUTreeModel model = new ObjectUTreeModel();
		model.setData(nodes("2,2,2", "01"));
		// The second call replaces the first data, so 01 appears once.
		model.setData(nodes("2,2,2", "01", "0101", "010101", "010102", "0102", "02"));
		assertEquals("01(0101(010101 010102) 0102) 02", children(model.getRoot()));
		model.getSelectMap().put("01", true);
		// With 01 selected only the leaves below it go, namely 010101, 010102 and 0102, while 0101
		// stays though it is childless afterwards.
		model.removeSelectedLeaves();
		assertEquals("01(0101) 02", children(model.getRoot()));
		model.getSelectMap().put("01", true);
		// Here the selected node goes with everything under it, and getData shrinks to match.
		model.removeSelectedData();
		assertEquals("02", children(model.getRoot()));
		assertEquals(new TreeSet<String>(List.of("02")), codes(model.getData()));
	}

	@Test
	void aTreeWithoutCheckBoxesReportsEverySelectedNode() throws Exception {
		UObjectTree tree = new UObjectTree();
		tree.setData(nodes("2,2", "01", "0101", "02"));
		tree.expandAll(true);
		tree.setSize(200, 200);
		// With the root as row 0 and all expanded, rows 1 and 3 are 01 and 02; the selection is
		// read after a paint onto a 200 by 200 image.
		tree.setSelectionRows(new int[] { 1, 3 });
		Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
		g.setClip(0, 0, 200, 200);
		tree.paint(g);
		assertEquals(new TreeSet<String>(List.of("01", "02")), codes(tree.getSelectedData()));
	}

	@Test
	void clicksTickNodesWithTheirChildrenAndRightClicksShowTheMenu() throws Exception {
		UObjectTree tree = new UObjectTree();
		tree.showCheckBox(true);
		tree.setSelectChildren(true);
		tree.setData(nodes("2,2", "01", "0101", "0102", "02", "0201"));
		tree.addMenuItems(new String[] { "Open" });
		tree.setShowPopupMenu(true);
		JFrame frame = new JFrame("tree");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(tree.getTreeWithScroll());
			frame.setSize(300, 300);
			frame.setVisible(true);
		});
		try {
			waitFor(tree::isShowing);
			Robot robot = new Robot();
			robot.setAutoDelay(30);
			// The pointer lands 30 pixels into row 1, which is 01, half way down; later clicks
			// reuse this spot since the mouse is not moved again.
			Rectangle row = tree.getRowBounds(1);
			Point at = tree.getLocationOnScreen();
			robot.mouseMove(at.x + row.x + 30, at.y + row.y + row.height / 2);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			waitFor(() -> tree.getSelectedData() != null && codes(tree.getSelectedData()).contains("0102"));
			// With setSelectChildren on, ticking 01 also ticks both children, while
			// getSelectedLeaves holds only 0101 and 0102.
			assertEquals(new TreeSet<String>(List.of("01", "0101", "0102")), codes(tree.getSelectedData()));
			assertEquals(new TreeSet<String>(List.of("0101", "0102")), codes(tree.getSelectedLeaves()));

			robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
			robot.waitForIdle();
			// The popup is found through the menu selection path, whose first element is the popup
			// itself.
			waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertEquals("Open", ((JPopupMenu) path[0]).getComponent(0).getAccessibleContext().getAccessibleName());
			SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
			SwingUtilities.invokeAndWait(() -> tree.paintImmediately(tree.getVisibleRect()));
			// After closing the menu and repainting, the ticks must be unchanged, so the right
			// click left them alone.
			assertEquals(new TreeSet<String>(List.of("01", "0101", "0102")), codes(tree.getSelectedData()));

			SwingUtilities.invokeAndWait(tree::removeSelectedLeaves);
			// Removing the ticked leaves keeps 01, now childless, and the whole 02 branch.
			assertEquals(new TreeSet<String>(List.of("01", "02", "0201")), codes(tree.getData()));
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			waitFor(() -> codes(tree.getSelectedData()).contains("01"));
			SwingUtilities.invokeAndWait(tree::removeSelectedData);
			assertEquals(new TreeSet<String>(List.of("02", "0201")), codes(tree.getData()));
		} finally {
			// Disposing in finally closes the window even when an assertion fails.
			frame.dispose();
		}
	}
}
