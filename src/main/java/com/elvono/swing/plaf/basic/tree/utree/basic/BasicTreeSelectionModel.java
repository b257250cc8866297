/*
 * Selection model that deselects the incoming paths before making them the selection.
 */
package com.elvono.swing.plaf.basic.tree.utree.basic;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * 用以改变DefaultTreeSelectionModel中某些方法的使用情境<br>
 * 如 自动清除重复的选中 
 */
public class BasicTreeSelectionModel extends DefaultTreeSelectionModel {

	private static final long serialVersionUID = -8221800541463892893L;

    @Override
    public void setSelectionPaths(TreePath[] pPaths) {
    	// Paths that were already selected are dropped here, so the superclass call treats them as
    	// newly added.
    	removeSelectionPaths(pPaths);// 先清除树中已经选中的
    	super.setSelectionPaths(pPaths);
    }
	
}
