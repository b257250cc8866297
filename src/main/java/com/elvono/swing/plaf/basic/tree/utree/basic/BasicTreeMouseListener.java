/*
 * Shows the popup menu at the mouse point, in the clicked component's coordinates, but only once a
 * menu has been given and showing has been switched on. Both press and release are checked,
 * because platforms differ on which of the two events is the popup trigger.
 */
package com.elvono.swing.plaf.basic.tree.utree.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * 基本树鼠标监听：右键时显示菜单
 */
public class BasicTreeMouseListener extends MouseAdapter {

	private JPopupMenu popupMenu = null;

	private boolean isShowPopupMenu = false;

	public void addPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public boolean isShowPopupMenu() {
		return isShowPopupMenu;
	}

	public void setShowPopupMenu(boolean isShowPopupMenu) {
		this.isShowPopupMenu = isShowPopupMenu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopupMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	private void showPopupMenu(MouseEvent e) {
		// All three conditions must hold; while any fails, clicks pass through with no effect.
		if (isShowPopupMenu && popupMenu != null && e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
