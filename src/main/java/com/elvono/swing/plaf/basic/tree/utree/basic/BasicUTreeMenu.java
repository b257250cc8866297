/*
 * Popup menu built through chained calls. Each name adds one new plain JMenuItem with that text,
 * and both add methods return the menu itself.
 */
package com.elvono.swing.plaf.basic.tree.utree.basic;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 基本树右键菜单面板
 */

public class BasicUTreeMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	private  JMenuItem menuItem = null; 

	/**
	 * 增加N个菜单
	 * @param itemNames
	 */
	public BasicUTreeMenu addItems(String[] itemNames){
		// A null array throws NullPointerException, and an empty one adds nothing.
		for(int i=0;i<itemNames.length;i++){
			addItem(itemNames[i]);
		}
		return this;
	}
	
	/**
	 * 增加一个菜单
	 * @param itemNames
	 */
	public BasicUTreeMenu addItem(String itemNames){
		add(getItem(itemNames));
		return this;
	}
	
	private JMenuItem getItem(String itemName){
		// The field keeps only the most recently created item, because every call makes a fresh
		// one.
		menuItem = new JMenuItem();
		menuItem.setText(itemName);
		return menuItem;
	}
}
