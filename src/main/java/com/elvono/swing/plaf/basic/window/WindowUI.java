/*
 * Contract between a frame and its UI delegate: binding and unbinding, building the contents with
 * paint, and reaching menus, toolbars, status items and child windows by id.
 */
package com.elvono.swing.plaf.basic.window;

import com.elvono.swing.plaf.basic.window.bean.WindowBean;

import javax.swing.JComponent;
import javax.swing.JFrame;

public interface WindowUI {
	
	public void installUI(JFrame component);
	
	public void uninstallUI(JFrame component);
	
	public void paint();
	
	public void repaint();
	
	public JComponent getMenu();
	
	public boolean removeComponent(String id);
	
	public boolean setComponentVisible(String id,boolean visible);
	
	public JComponent getToolbar(String id);
	
	public JComponent getStatusItem(String id);
	
	/**
	 * Throws WindowException, which callers must catch by that type.
	 */
	public void addChildWindow(JComponent c,String id, String title) throws WindowException;
	
	public JComponent getChildWindow(String id);
	
	public boolean removeChildWindow(String id);

	public WindowBean getWindowBean();
}
