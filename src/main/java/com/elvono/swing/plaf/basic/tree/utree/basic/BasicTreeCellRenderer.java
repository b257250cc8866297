/*
 * Renders each tree cell with the standard label look after first reporting the node's selection
 * state to the owning UObjectTree. The tree must be a UObjectTree and each value a
 * DefaultMutableTreeNode, or the casts throw ClassCastException.
 */
package com.elvono.swing.plaf.basic.tree.utree.basic;

import com.elvono.swing.plaf.basic.tree.utree.UObjectTree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 基本单元格渲染器
 */
public class BasicTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -2619333798988238553L;
	private UObjectTree tree;// 与哪个树相关联
	private Object userObject;// 所显示的对象

	public BasicTreeCellRenderer() {
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		this.tree = (UObjectTree) tree;
		this.userObject = ((DefaultMutableTreeNode) value).getUserObject();
		// This runs before the superclass paints, so the tree learns the state of each row as it
		// is drawn.
		this.tree.updateNotCheckBoxSelectedStatus(value, sel);
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
				hasFocus);
		
	}
	
}
