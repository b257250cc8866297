/*
 * Draws each tree node with one shared check box whose text and state the owning UObjectTree fills
 * in. A user object that is not a BasicObject is drawn as a plain label, and a null node or null
 * user object is drawn as an unchecked box reading "Null". The same box and label instances are
 * returned for every row, so each path sets what it shows before returning.
 */
package com.elvono.swing.plaf.basic.tree.utree.object;

import com.elvono.swing.plaf.basic.tree.utree.UObjectTree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class ObjectCheckBoxCellRenderer implements TreeCellRenderer {

    private static final long serialVersionUID = 1L;
	private JLabel label;
    private UObjectTree tree;
    private JCheckBox box;
    private Object userObject;
    
    public ObjectCheckBoxCellRenderer() {
    	this.label = new JLabel();
    	this.box = new JCheckBox();
        // The white background is set once here, and the tree's setters do not change it
        // afterwards.
        box.setBackground(Color.WHITE);//自定义显示形式
    }

    @Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         // The cast throws ClassCastException if this renderer is installed on a plain JTree.
         this.tree = (UObjectTree)tree;//将参数(tree)转成自定义UObjectTree
        if (value == null) 
        	return getNullBox(box);
        // 获取该节点的对象值
        userObject = ((DefaultMutableTreeNode) value).getUserObject();
        if (userObject == null) 
        	return getNullBox(box);
        if (!(userObject instanceof BasicObject)) {
        	label.setText(userObject.toString());
        	return label;
        }
        // 以下是该对象已经实现BasicObject接口的情况
        this.tree.setBoxText(box, userObject, sel, expanded, leaf, row, hasFocus);// 显示文字的相关绘制
        this.tree.setBoxStatus(box, userObject, sel, expanded, leaf, row, hasFocus);// 状态的相关绘制
        return box;
    }
    
    /**
     * Clears the checked state so that a row drawn earlier does not leave its tick on the shared
     * box.
     */
    private Component getNullBox(JCheckBox box){
    	box.setSelected(false);
    	box.setText("Null");
    	return box;
    }
    
}
