/*
 * A JTree over BasicObject data whose nodes can show check boxes, with the tick state kept in the
 * ObjectUTreeModel's select map, keyed by each BasicObject's code or by toString for other
 * objects. The data model builds the root node and setData wraps it in a DefaultTreeModel; adding
 * or removing nodes goes through the data model and then updateUI. In check-box mode the tick
 * flips while a cell is painted: a left-button press sets isMouseClick, an expand or collapse sets
 * isExpandOrCloseTreePath, and setCheckBox reads and clears both flags when it paints the
 * selected, focused cell. showCheckBox swaps the renderer and selection model, so it should come
 * before other setup.
 */
package com.elvono.swing.plaf.basic.tree.utree;

import com.elvono.swing.plaf.basic.tree.utree.basic.BasicTreeCellRenderer;
import com.elvono.swing.plaf.basic.tree.utree.basic.BasicTreeMouseListener;
import com.elvono.swing.plaf.basic.tree.utree.basic.BasicTreeSelectionModel;
import com.elvono.swing.plaf.basic.tree.utree.basic.BasicUTreeMenu;
import com.elvono.swing.plaf.basic.tree.utree.object.BasicObject;
import com.elvono.swing.plaf.basic.tree.utree.object.ObjectCheckBoxCellRenderer;
import com.elvono.swing.plaf.basic.tree.utree.object.ObjectUTreeModel;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 勾选树, 这个顺序最好是先调用tree.showCheckBox(true);
 * 然后，再调用其他方法 <br>
 */
public class UObjectTree extends JTree {
	private static final long serialVersionUID = 1696392889651113831L;

	/**
	 * Holds the data and the select map; it is not the model JTree paints from, which setData
	 * builds around its root.
	 */
	private ObjectUTreeModel treeModel;
    
	/**
	 *　是否显示复选框
	 */
    private boolean showCheckBox = false;
    
    /**
     * Object类型 树用的，带复选框
     */
    private ObjectCheckBoxCellRenderer ocbcr = null;
    
    /**
     * Object类型 树不带复选框时
     */
    private DefaultTreeCellRenderer icr = null;
    
    private JScrollPane pane = null;
    
    private BasicTreeMouseListener mouseListener = null;
    
    private BasicUTreeMenu menu;
    
    private final Color boxBackground = new Color (223, 222, 254);
    
    /**
     * 是否是鼠标点击引发的事件
     */
    private boolean isMouseClick;
    
    /**
     * 是否是展开或收缩的鼠标事件
     */
    private boolean isExpandOrCloseTreePath;
    
    /**
     * Scratch values reused on each call instead of locals.
     */
    private BasicObject basicObject;
    
    private Boolean isSelected;
    
    /**
     * 如果点击一个节点，是否连子节点一块选中
     */
    private boolean isSelectChildren;
    
    private Object userObject = null;
    
    /**
     * Maps a toggled row index to whether that row is a leaf; setSelectedRow is its only writer.
     */
    private TreeMap<Integer, Boolean> selectedRowsMap = new TreeMap<Integer, Boolean>();
    
    public UObjectTree () {
    	super();
    	// initialize runs before treeModel is assigned, so it must not reach the data model.
    	initialize();
    	treeModel = new ObjectUTreeModel();
    	initMouseAction();
    }
    
    public TreeSelectionModel getTreeSelectionModel() {
    	return super.getSelectionModel();
    }
    
    /**
     * 为了设置{@link #isMouseClick}值
     */
    private void initMouseAction() {
    	// A press only raises the flag; setCheckBox clears it once the toggle is handled.
    	MouseListener ml = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) // only the left button ticks; the right one opens the menu
					isMouseClick = true;
			}
		};
		addMouseListener(ml);
    }
    
    @Override
    public void fireTreeWillCollapse(TreePath path)
    		throws ExpandVetoException {
    	// Marks the coming paint as caused by expand or collapse so the tick does not flip, and
    	// selects the path because setCheckBox only acts on a selected cell.
    	isExpandOrCloseTreePath = true;
    	setSelectionPath(path);
    	super.fireTreeWillCollapse(path);
    }
    
    @Override
    public void fireTreeWillExpand(TreePath path)
    		throws ExpandVetoException {
    	isExpandOrCloseTreePath = true;
    	setSelectionPath(path);
    	super.fireTreeWillExpand(path);
    }
    
    /**
     * 在ObjectCheckBoxCellRenderer中设置每个节点的文本
     */
    public void setBoxText (JCheckBox box, Object obj, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The parameters follow a tree cell renderer's; only box, obj and row are used.
        if (box == null || obj == null || row < 0)
            return;
        
        box.setText(obj.toString());
    }
    
    /**
     * 在ObjectCheckBoxCellRenderer中设置节点选中状态
     */
    public void setBoxStatus (JCheckBox box, Object obj, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	if (obj == null)
            return;
    	
    	// BasicObject nodes are looked up by code, any other object by its toString.
    	if (obj instanceof BasicObject) {
    		basicObject = (BasicObject) obj;
    		setCheckBox(box, basicObject.getCode(), sel, hasFocus, row, expanded, leaf);
    	} else {
    		setCheckBox(box, obj.toString(), sel, hasFocus, row, expanded, leaf);
    	}
    }
    
    private void setCheckBox (JCheckBox box, String id, boolean sel,
    		boolean hasfocus, int row, boolean expanded, boolean leaf) {
    	isSelected = (Boolean) treeModel.getSelectMap().get(id);
    	
    	// A node absent from the map counts as unticked.
    	isSelected = isSelected == null ? false : isSelected;
    	// Acts only when a left press is pending and the cell is selected and focused; after an
    	// expand or collapse the current state is written back unchanged.
    	if (sel && isMouseClick && hasfocus) {
    		if (!isExpandOrCloseTreePath) // 不是收展引起的点击
    			isSelected = !isSelected; // 切换选中状态
    		setDataStatus(id, isSelected, leaf);
    		// sel is true in this branch, so the row is always added to selectedRowsMap, never
    		// removed.
    		setSelectedRow(row, leaf, sel);
    		// Clearing both flags keeps later repaints from toggling the same node again.
    		isMouseClick = false;
    		isExpandOrCloseTreePath = false;
    	}
    	if (sel) {
    		box.setBackground(boxBackground);
    	} else {
    		box.setBackground(Color.WHITE);
    	}
    	box.setSelected(isSelected);
    }
    
    private void setDataStatus (String id, boolean select, boolean leaf) {
    	treeModel.getSelectMap().put(id, select);
    	// Cascades to descendants only for non-leaf nodes with isSelectChildren on; the repaint
    	// shows the children's new ticks at once.
    	if (isSelectChildren && !leaf) {
    		treeModel.setChildrenStatus(id, select);
    		repaint();	// 马上运用到组件的界面上
    	}
    }
    /**
     * 节点选中的状态
     * @param obj
     * @param select
     * @param leaf
     */
    public void setNodeStatus (Object obj, boolean select, boolean leaf) {
    	if (obj == null)
    		return;
    	// After this at most this node, plus its descendants when cascading, stays ticked.
    	treeModel.getSelectMap().clear();	// 单选
    	if (obj instanceof BasicObject) {
    		basicObject = (BasicObject) obj;
    		setDataStatus(basicObject.getCode(), select, leaf);
    	} else 
    		setDataStatus(obj.toString(), select, leaf);
    }
    /**
     * 添加或删除选中的行
     * @param row
     * @param leaf
     * @param select
     */
    private void setSelectedRow (int row, boolean leaf, boolean select) {
    	if (select)
    		selectedRowsMap.put(row, leaf);
    	else
    		selectedRowsMap.remove(row);
    }
    /**
     * 不显示复选框时，在selectMap中记录节点对象的选中状态
     * @param obj
     * @param select
     */
    public void updateNotCheckBoxSelectedStatus (Object obj, boolean select) {
    	// In check-box mode the map is driven by setCheckBox instead. obj must be a
    	// DefaultMutableTreeNode or the cast throws; user objects that are not BasicObject are
    	// ignored.
    	if (showCheckBox) {
    		return;
    	}
    	userObject = ((DefaultMutableTreeNode) obj).getUserObject();
    	if (userObject instanceof BasicObject) {
    		treeModel.getSelectMap().put(((BasicObject) userObject).getCode(), select);
    	}
    }
    
    /**
     * Sets up the plain renderer and the right-click menu; showCheckBox may later replace the
     * renderer and selection model.
     */
    private void initialize () {
        setToolTipText("UObjectTree");
        getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setRowHeight(20);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
        if (icr == null)
            icr = new BasicTreeCellRenderer();
        setCellRenderer(icr);
        menu = new BasicUTreeMenu();
        mouseListener = new BasicTreeMouseListener();
        mouseListener.addPopupMenu(menu);
        addMouseListener(mouseListener);
    }
    
    /**
     * 取所有数据
     */
    public List<BasicObject> getData () {
        return treeModel.getData();
    }
    
    /**
     * 取选中的数据
     */
    public List<BasicObject> getSelectedData () {
        return treeModel.getSelectedData();
    }
    
    /**
     * 取得选中的叶子节点
     */
    public List<BasicObject> getSelectedLeaves() {
        return treeModel.getSelectedLeaves();
    }
    
    /**
     * 删除选中的数据
     */
    public void removeSelectedData () {
        // updateUI rebuilds the tree's UI so nodes changed in the data model show up.
        treeModel.removeSelectedData();
        updateUI();
    }
    
    /**
     * 删除选中的叶子节点
     */
    public void removeSelectedLeaves () {
    	removeSelectedLeaves(null);
    }
    
    /**
     * 删除选中的叶子节点, 可以按类型限定
     * @param clazz
     */
    public void removeSelectedLeaves(Class<?> clazz) {
    	treeModel.removeSelectedLeaves(clazz);
    	updateUI();
    }
    
    /**
     * 设置数据
     * @param l
     */
    public void setData (List<BasicObject> l) throws Exception {
        // With asksAllowsChildren false a node without children is drawn as a leaf.
        setModel(new DefaultTreeModel(treeModel.setData(l),
                false));
    }
    
    /**
     * 向treeModel 里添加节点
     * @param object
     */
    public void addData (BasicObject object) {
    	treeModel.addNode(object);
    	updateUI();
    }
    
    /**
     * 从treeModel 中删除节点
     * @param object
     */
    public void removeData (BasicObject object) {
    	treeModel.removeNode(object);
    	updateUI();
    }
    
    /**
     * 设置是否显示复选框
     * @param isShow
     */
    public void showCheckBox (boolean isShow) {
        showCheckBox = isShow;
        if (showCheckBox) {
            if (ocbcr == null)
                ocbcr = new ObjectCheckBoxCellRenderer();
            setCellRenderer(ocbcr);
            // A fresh selection model replaces the current one, so any earlier selection is
            // dropped.
            setSelectionModel(new BasicTreeSelectionModel());
            getSelectionModel().setSelectionMode(
                    TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            setToggleClickCount(2);
        } else {
            // Turning check boxes off restores the plain renderer but keeps the selection model
            // set above.
            if (icr == null)
                icr = new BasicTreeCellRenderer();
            setCellRenderer(icr);
        }
    }
    
    
    
    public void expandAll (boolean expand) {
    	TreeNode root = (TreeNode) getModel().getRoot();
    	expandAll(new TreePath(root), expand);
    }
    
    /**
     * Visits children before the node itself, so when collapsing, deeper paths close before their
     * parents.
     */
    private void expandAll (TreePath parent, boolean expand) {
    	TreeNode node = (TreeNode) parent.getLastPathComponent();
    	if (node.getChildCount() >= 0) {
    		Enumeration<?> e = node.children();
    		while (e.hasMoreElements()) {
    			TreeNode n = (TreeNode) e.nextElement();
    			TreePath path = parent.pathByAddingChild(n);
    			expandAll(path, expand);
    		}
    	}
    	if (expand) {
    		expandPath(parent);
    	} else {
    		collapsePath(parent);
    	}
    }
    
    public JScrollPane getTreeWithScroll() {
        // Created once and reused, so the tree is wrapped in only one scroll pane.
        if (pane == null)
            pane = new JScrollPane(this);
        return pane;
    }
    
    public void addMenuItems(String[] items) {
    	menu.addItems(items);
    }
    
    public void addMenuItem(String item) {
    	menu.addItem(item);
    }
    
    public void addMenuItems(List<JMenuItem> items) {
    	// A null list and null items are skipped.
    	if (items == null)
    		return;
    	for(JMenuItem item : items) {
    		addMenuItem(item);
    	}
    }
    
    public void addMenuItem(JMenuItem item) {
    	if (item == null)
    		return;
    	menu.add(item);
    }
    
    public boolean isShowPopupMenu() {
		// Whether the right-click menu appears is held by the mouse listener.
		return mouseListener.isShowPopupMenu();
	}

	public void setShowPopupMenu(boolean isShowPopupMenu) {
		mouseListener.setShowPopupMenu(isShowPopupMenu);
	}

	public boolean isAllowCoverDefaultRules() {
		// These rule settings live in the data model; the tree only forwards them.
		return treeModel.isAllowCoverDefaultRules();
	}

	public void setAllowCoverDefaultRules(boolean allowCoverDefaultRules) {
		treeModel.setAllowCoverDefaultRules(allowCoverDefaultRules);
	}

	public String getDefaultRules() {
		return treeModel.getDefaultRules();
	}

	public void setDefaultRules(String defaultRules) {
		treeModel.setDefaultRules(defaultRules);
	}

	public String getDefaultRulesSeparator() {
		return treeModel.getDefaultRulesSeparator();
	}

	public void setDefaultRulesSeparator(String defaultRulesSeparator) {
		treeModel.setDefaultRulesSeparator(defaultRulesSeparator);
	}

	/**
	 * 设置根节点对象
	 * @param obj
	 */
	public void setRootObject(Object obj) {
		treeModel.setRootObject(obj);
	}
	
	public boolean isSelectChildren() {
		return isSelectChildren;
	}

	public void setSelectChildren(boolean isSelectChildren) {
		this.isSelectChildren = isSelectChildren;
	}
	
	@Override
	public void clearSelection() {
		super.clearSelection();
		// Also clears every tick; the null check is needed because JTree's constructor can call
		// this before treeModel is assigned.
		if (treeModel != null && treeModel.getSelectMap() != null)
			treeModel.getSelectMap().clear();
	}
}
