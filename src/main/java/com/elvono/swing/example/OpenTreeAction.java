/*
 * On each action event, builds a new check-box tree under a root labelled Goods from five coded
 * objects, with Open and Rename in its popup menu, and opens it as a child window with id tree.
 * The hierarchy comes from the codes, not from list order: under the rules 2,2, Apple (0101) and
 * Pear (0102) sit below Fruit (01), and Carrot (0201) below Vegetables (02). setData and
 * addChildWindow both run inside the try, so a failure in either is printed rather than thrown.
 */
package com.elvono.swing.example;

import com.elvono.swing.plaf.basic.tree.utree.UObjectTree;
import com.elvono.swing.plaf.basic.tree.utree.object.BasicObject;
import com.elvono.swing.plaf.basic.window.WinFrame;
import com.elvono.swing.plaf.basic.window.WindowException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a child window with a check-box UObjectTree of coded objects and its popup menu.
 */
public class OpenTreeAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		List<BasicObject> l = new ArrayList<BasicObject>();
		l.add(new Node("01", "Fruit"));
		l.add(new Node("0101", "Apple"));
		l.add(new Node("0102", "Pear"));
		l.add(new Node("02", "Vegetables"));
		l.add(new Node("0201", "Carrot"));
		UObjectTree tree = new UObjectTree();
		tree.setRootObject("Goods");
		tree.showCheckBox(true);
		tree.setSelectChildren(true);
		// Only the labels are given; no action listener for Open or Rename is attached here.
		tree.addMenuItems(new String[] { "Open", "Rename" });
		tree.setShowPopupMenu(true);
		try {
			tree.setData(l);
			WinFrame.getInstance().getUI().addChildWindow(tree.getTreeWithScroll(), "tree", "Tree");
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (WindowException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A coded object: "0101" is a child of "01" under the rules "2,2".
	 */
	public static class Node implements BasicObject {
		private String code;
		private String name;
		/**
		 * By the class rule, 2,2 means a first level of two digits and a second of two more;
		 * rulesSeparate splits the rules text.
		 */
		private String rules = "2,2";
		private String rulesSeparate = ",";

		public Node(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRules() {
			return rules;
		}

		public void setRules(String rules) {
			this.rules = rules;
		}

		public String getRulesSeparate() {
			return rulesSeparate;
		}

		public void setRulesSeparate(String rulesSeparate) {
			this.rulesSeparate = rulesSeparate;
		}

		/**
		 * Returns the name, so the node's text form is Apple rather than 0101.
		 */
		public String toString() {
			return name;
		}
	}
}
