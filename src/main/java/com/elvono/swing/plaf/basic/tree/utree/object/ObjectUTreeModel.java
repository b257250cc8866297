/*
 * Builds and edits a Swing node tree from BasicObject records, where a code's length gives its
 * depth and its leading characters name its parent. A rule string such as "2,2,3" is turned into
 * cumulative lengths held in lengthToLevel and levelToLength, and getFatherCode reads those maps
 * to find each code's parent prefix. objectMap, nodeMap and selectMap are all keyed by code and
 * kept in step by the add and remove methods. Only setData builds the level maps; before that,
 * addNode and removeNode find no level and return null. Only the node objects change here, and no
 * TreeModel is notified.
 */
package com.elvono.swing.plaf.basic.tree.utree.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>对象树集合，如果输入的默认规则为null或"",则按照数据自身的规则进行转换</p>
 */
public class ObjectUTreeModel {

	/**
	 * Default rules are used only when both the rules and the separator are non-empty. The setters
	 * do not check this, and a change takes effect at the next setData.
	 */
	private String defaultRules = null;
	private String defaultRulesSeparator = null;
	/**
	 * When this is true and defaults are set, toNodes still uses each object's own rules.
	 */
	private boolean allowCoverDefaultRules = false;// 如果数据中的规则与默认规则不符合，是否用数据中的规则覆盖默认规则

	/**
	 * The root's user object stays null until setRootObject is called, and its children are
	 * cleared on every setData.
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();// 创建根节点
	/**
	 * Maps code to checked state. setData leaves it empty, and addNode adds entries set to false.
	 */
	private Map<String, Boolean> selectMap;
	/**
	 * With the rules "2,2,3" this holds 2→1, 4→2 and 7→3, and levelToLength holds the reverse.
	 */
	private Map<Integer, Integer> lengthToLevel = null;// 字符长度转化为层次 k是长度 v是层次
	private Map<Integer, Integer> levelToLength = null;// 层次转化为字符长度 k是层次 v是长度

	public Map<String, Boolean> getSelectMap() {
		return selectMap;
	}

	/**
	 * Cache for createLevelMap(BasicObject). A null currentRules forces the next object to rebuild
	 * the level maps.
	 */
	private String currentSeparate = null;// 当前对象规则分隔符
	private String currentRules = null;// 当前对象规则
	/**
	 * leafNodeCode, treeNodeEnum and userBasicObject are scratch values that the removal methods
	 * overwrite.
	 */
	private String leafNodeCode;// 叶子节点的编码
	private Enumeration<DefaultMutableTreeNode> treeNodeEnum;// 子节点的枚举
	private BasicObject userBasicObject;
	/**
	 * Kept sorted by code, so a parent code, being a prefix, comes before its children, and
	 * children are attached in code order.
	 */
	private TreeMap<String, BasicObject> objectMap;// 保存所有的树对象
	private Map<String, DefaultMutableTreeNode> nodeMap;// 保存各个树对象对应的节点
	/**
	 * Scratch results of getFatherCode; fatherCodeLevel holds the parent's code length.
	 */
	private Integer codeLevel, fatherCodeLevel;


	public ObjectUTreeModel() {
		this(null, null);
	}

	/**
	 * 指定默认编码规则的构造方法
	 * 
	 * @param rules
	 *            树对象默认编码规则，为null或""时不设置
	 * @param separator
	 *            树对象默认编码分隔符，为null或""时不设置
	 */
	public ObjectUTreeModel(String rules, String separator) {
		if (rules != null && !"".equals(rules)) {
			defaultRules = rules;// 树对象默认编码规则
		}
		if (separator != null && !"".equals(separator)) {
			defaultRulesSeparator = separator;// 树对象默认编码分隔符规则
		}
		objectMap = new TreeMap<String, BasicObject>();
		nodeMap = new HashMap<String, DefaultMutableTreeNode>();
		selectMap = new HashMap<String, Boolean>();
		lengthToLevel = new HashMap<Integer, Integer>();
		levelToLength = new HashMap<Integer, Integer>();
	}

	/**
	 * 获得已经被选中的数据，结果中包含父节点
	 * 
	 * @return 如果无数据，返回null
	 */
	public List<BasicObject> getSelectedData() {
		// Returns null rather than an empty list when nothing is loaded. The order follows the
		// HashMap, not the codes.
		if (objectMap.isEmpty())
			return null;
		List<BasicObject> l = new ArrayList<>();
		for (Entry<String, Boolean> en : selectMap.entrySet()) {
			if (en.getValue())
				l.add(objectMap.get(en.getKey()));
		}
		return l;
	}

	/**
	 * 获得已经被选中的数据，结果中不包含父节点
	 * 
	 * @return 如果无数据，返回null
	 */
	public List<BasicObject> getSelectedLeaves() {
		if (objectMap.isEmpty())
			return null;
		List<BasicObject> l = new ArrayList<>();
		for (Entry<String, Boolean> en : selectMap.entrySet()) {
			if (en.getValue()) {
				DefaultMutableTreeNode node = nodeMap.get(en.getKey());
				// A leaf here means a node with no children now, so a parent whose children were
				// all removed counts as one.
				if (node != null && node.isLeaf())
					l.add(objectMap.get(en.getKey()));
			}
		}
		return l;
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	/**
	 * 删除全部选定的数据
	 */
	public void removeSelectedData() {
		removeSelectedData(null);
	}

	/**
	 * 删除全部选定的数据
	 * 
	 * @param clazz
	 *            要删除的节点的类型，为null时不限类型
	 */
	public void removeSelectedData(Class<?> clazz) {
		if (objectMap.isEmpty())
			return;
		// Iterates a copy of the keys because the recursion removes entries from objectMap. Codes
		// already removed along with an earlier ancestor read null and are skipped.
		for(Object code:objectMap.keySet().toArray()){
			Boolean b = selectMap.get(code);
			if (b != null && b) {
				removeSelectedChildData(nodeMap.get(code), clazz);// 将它下面的全部节点删除
			}
		}
	}

	/**
	 * 递归 删除该节点及其下的全部节点
	 */
	private void removeSelectedChildData(DefaultMutableTreeNode node,
			Class<?> clazz) {
		if (node == null)
			return;
		BasicObject userBasicObject = (BasicObject) node.getUserObject();// 递归会改写字段，这里用局部变量
		// The type filter uses exact class equality and applies only to the starting node.
		// Children recurse with null, so the whole subtree is removed.
		if (clazz != null && userBasicObject.getClass() != clazz)
			return;
		if (!node.isLeaf()) {
			leafNodeCode = userBasicObject.getCode();
			selectMap.put(leafNodeCode, false);// 设置为未选中
			// 遍历子节点的副本，删除子节点时不会跳过兄弟节点
			Enumeration<DefaultMutableTreeNode> treeNodeEnum = Collections.enumeration(Collections.list((Enumeration<DefaultMutableTreeNode>) (Enumeration<?>) node.children()));
			while (treeNodeEnum.hasMoreElements()) {
				removeSelectedChildData(treeNodeEnum.nextElement(), null);
			}
		}
		leafNodeCode = userBasicObject.getCode();// 当前节点的代号
		// By this point the descendants have already been removed, so this detaches the node
		// alone.
		nodeMap.get(leafNodeCode).removeFromParent();// 从模型中删除该对象----重要
		// ---------以下是删除了对象之后，将该对象从相关的集合中删除
		objectMap.remove(leafNodeCode);// 删除该对象
		selectMap.remove(leafNodeCode);// 该节点没有了，也就没有必要保存选择信息在这里了	
		nodeMap.remove(leafNodeCode);// 该节点没有了，也就没有必要保存选择信息在这里了	
	}
	
	
	/**
	 * 从树模型中删除所有被选中的叶子节点
	 * 
	 * @param clazz
	 *            要删除的叶子节点的类型
	 */
	public void removeSelectedLeaves(Class<?> clazz) {
		if (objectMap.isEmpty())
			return;
		// Iterates a copy of the keys for the same reason as removeSelectedData.
		for(Object code:objectMap.keySet().toArray()){
			Boolean b = selectMap.get(code);
			if (b != null && b) {
				removeSelectedChildLeaves(nodeMap.get(code), clazz);// 将它下面的全部叶子节点删除
			}
		}
	}
	
	/**
	 * 从树模型中删除所有被选中的叶子节点
	 */
	public void removeSelectedLeaves() {
		removeSelectedLeaves(null);
	}
	
	/**
	 * 递归 全部删除该节点下的全部叶子节点
	 */
	private void removeSelectedChildLeaves(DefaultMutableTreeNode node,
			Class<?> clazz) {
		if (node == null)
			return;
		userBasicObject = (BasicObject) node.getUserObject();
		// Only leaves are removed, and only when they match clazz exactly. Parents are kept even
		// if left empty.
		if (node.isLeaf()) {
			if (clazz != null && userBasicObject.getClass() != clazz)// 指定了要删除的叶子节点，但该叶子节点不是该类的对象
				return;

			leafNodeCode = userBasicObject.getCode();// 当前节点的代号
			nodeMap.get(leafNodeCode).removeFromParent();// 从模型中删除该对象----重要
			// ---------以下是删除了对象之后，将该对象从相关的集合中删除
			objectMap.remove(leafNodeCode);// 删除该对象
			selectMap.remove(leafNodeCode);// 该节点没有了，也就没有必要保存选择信息在这里了
			nodeMap.remove(leafNodeCode);// 该节点没有了，也就没有必要保存选择信息在这里了
			return;
		}
		leafNodeCode = userBasicObject.getCode();
		// Each visited parent is unselected so the outer key loop does not start again from it.
		selectMap.put(leafNodeCode, false);// 设置为未选中
		// 遍历子节点的副本，递归不会改写它，删除子节点时也不会跳过兄弟节点
		Enumeration<DefaultMutableTreeNode> treeNodeEnum = Collections.enumeration(Collections.list((Enumeration<DefaultMutableTreeNode>) (Enumeration<?>) node.children()));
		while (treeNodeEnum.hasMoreElements()) {
			removeSelectedChildLeaves(treeNodeEnum.nextElement(), clazz);
		}
	}

	/**
	 * 获得当前对象树中的全部数据
	 * 
	 * @return 全部树对象 如果没有数据则返回null
	 */
	public List<BasicObject> getData() {
		// Values come in code order from the TreeMap, placed in a new list the caller may change.
		if (objectMap.isEmpty())
			return null;
		List<BasicObject> l = new ArrayList<BasicObject>();
		l.addAll(objectMap.values());
		return l;
	}

	/**
	 * 提供对象或其子类的集合，该列表中的对象此前可能已包含在节点中，该方法将数据对象放置到对应的集合中
	 * 
	 * @param l
	 * @return 根据数据生成的节点 如果没有数据则返回null
	 */
	public DefaultMutableTreeNode setData(List<BasicObject> l) {
		// A null or empty list returns null and leaves the current data untouched.
		if (l == null || l.isEmpty())
			return null;
		levelToLength.clear();
		lengthToLevel.clear();
		currentRules = null;// 层次map已清空，需按数据规则重建
		objectMap.clear();// 清空了树对象集合
		nodeMap.clear();
		selectMap.clear();
		root.removeAllChildren();
		// Every node exists in nodeMap before toNodes links them, so finding a parent does not
		// depend on list order.
		initDataMap(l);
		return toNodes();
	}

	/**
	 * 按照代号将所给的数据进行预处理
	 */
	private void initDataMap(List<BasicObject> l) {
		// Null objects and empty codes are skipped, and a repeated code keeps the later object.
		for (BasicObject obj : l) {
			if (obj == null)
				continue;
			String code = obj.getCode();
			if (code == null || "".equals(code))
				continue;
			objectMap.put(code, obj);
			nodeMap.put(code, new DefaultMutableTreeNode(obj));
		}
	}

	/**
	 * 将对象转换为节点，并加入到当前对象树的集合中
	 * 
	 * @param object
	 * @return 根节点，如果无法添加则返回null
	 */
	public DefaultMutableTreeNode addNode(BasicObject object) {
		if (object == null)
			return null;
		String code = object.getCode();
		if (code == null || "".equals(code))
			return null;
		// This needs level maps from an earlier setData. A code whose length matches no level
		// returns null and adds nothing.
		String fatherCode = getFatherCode(object.getCode());
		if (fatherCode == null)
			return null;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(object);
		if ("root".equals(fatherCode)) {
			root.add(node);
		} else {
			// A parent code missing from nodeMap places the node under root instead.
			DefaultMutableTreeNode father = nodeMap.get(fatherCode);
			if (father == null) {
				root.add(node);
			} else {
				father.add(node);
			}
		}
		// A code already present is replaced in the maps while its earlier node stays in the tree.
		// The method returns root, not the new node.
		objectMap.put(code, object);
		nodeMap.put(code, node);
		selectMap.put(code, false);
		
		return root;
	}

	/**
	 * 将对象从当前的对象树中移除
	 * @param object
	 * @return 根节点，如果无法移除则返回null
	 */
	public DefaultMutableTreeNode removeNode(BasicObject object) {
		if (object == null)
			return null;
		String code = object.getCode();
		if (code == null || "".equals(code))
			return null;
		// The parent code is not used further, but a code with no known level makes this return
		// null without removing anything.
		String fatherCode = getFatherCode(object.getCode());
		if (fatherCode == null)
			return null;
		DefaultMutableTreeNode node = nodeMap.get(code);
		if (node != null) {
			// Descendants leave the tree along with this node but keep their entries in the three
			// maps.
			node.removeFromParent();
		}
		objectMap.remove(code);
		nodeMap.remove(code);
		selectMap.remove(code);
		return root;
	}

	/**
	 * 将objectMap中的数据转换为DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode toNodes() {
		// Default rules need both the rules and the separator to be non-empty; otherwise each
		// object's own rules decide its level.
		if (isNull(defaultRules) || isNull(defaultRulesSeparator)){
			return	toNodesByDataRules();
		}
		if(!allowCoverDefaultRules){
			return toNodesByDefaultRules();// 按照默认规则划分
		}
		return toNodesByDataRules();// 按照每个对象的自身规则划分	
	}
	
	/**
	 * 将objectMap中的数据转换为DefaultMutableTreeNode,按照当前对象中的规则进行分阶级
	 */
	private DefaultMutableTreeNode toNodesByDataRules() {
		if (objectMap == null || objectMap.isEmpty())
			return null;
		for (Entry<String, BasicObject> en : objectMap.entrySet()) {
			BasicObject obj = en.getValue();
			if (obj == null)
				// 数据集合中的对象为空，应终结此过程---此过程中不应出现
				break;
			// 获得该对象的关联父对象
			createLevelMap(obj);// 根据数据的规则更新map
			String code = obj.getCode();
			String fatherCode = getFatherCode(code);
			// A code whose length fits no level ends the loop, leaving that object and every later
			// code unattached.
			if (fatherCode == null)
				break;
			DefaultMutableTreeNode node = nodeMap.get(code);
			if ("root".equals(fatherCode)) {
				root.add(nodeMap.get(code));
				continue;
			}
			DefaultMutableTreeNode father = nodeMap.get(fatherCode);
			if (father == null) {// 找不到父节点，加入根节点
				root.add(node);
				continue;
			}
			father.add(node);
		}
		return root;
	}

	/**
	 * 将objectMap中的数据转换为DefaultMutableTreeNode,按照默认规则对其进行分阶级
	 */
	private DefaultMutableTreeNode toNodesByDefaultRules() {
		if (objectMap == null || objectMap.isEmpty())
			return null;
		// One level map serves every object here, so all codes must follow the default lengths.
		createLevelMap(defaultRules, defaultRulesSeparator);
		for (Entry<String, BasicObject> en : objectMap.entrySet()) {
			BasicObject obj = en.getValue();
			if (obj == null)
				// 数据集合中的对象为空，应终结此过程---此过程中不应出现
				break;
			// 获得该对象的关联父对象
			String code = obj.getCode();
			String fatherCode = getFatherCode(code);
			// As in toNodesByDataRules, a code with no level stops the loop for all later codes.
			if (fatherCode == null)
				break;
			DefaultMutableTreeNode node = nodeMap.get(code);
			if ("root".equals(fatherCode)) {
				root.add(nodeMap.get(code));
				continue;
			}
			DefaultMutableTreeNode father = nodeMap.get(fatherCode);
			if (father == null) {// 找不到父节点，加入根节点
				root.add(node);
				continue;
			}
			father.add(node);
		}
		return root;
	}

	// 更新层次关系map
	private void createLevelMap(BasicObject obj) {
		currentSeparate = obj.getRulesSeparate();
		// Only a change of rules rebuilds the maps, so a new separator alone waits for the next
		// rebuild. A null rules string throws NullPointerException.
		if (currentRules == null || !obj.getRules().equals(currentRules)) {
			// 说明该对象的规则与现在的规则不一致，需要将规则重新划分
			currentRules = obj.getRules();
			createLevelMap(currentRules, currentSeparate);
		}
	}
	// 更新层次关系map
	private void createLevelMap(String currentRules, String separate) {
		levelToLength.clear();
		lengthToLevel.clear();
		// split treats the separator as a regular expression. Each part must parse as an integer,
		// or NumberFormatException is thrown.
		String[] r = currentRules.split(separate);
		int length = 0;
		for (int i = 0; i < r.length; i++) {
			// With "2,2,3" and "," the running length goes 2, 4, 7, giving levels 1, 2 and 3.
			length += Integer.valueOf(r[i]);
			lengthToLevel.put(length, i + 1);
			levelToLength.put(i + 1, length);
		}
	}

	private String getFatherCode(String code) {
		if (isNull(code))
			return null;
		// For the rules 2,2,3, the code "0102005" has length 7 and level 3, and its parent length
		// is 4, so the result is "0102". The code "01" gives "root", and a code of length 3 gives
		// null.
		codeLevel = lengthToLevel.get(code.length());// 当前代号所在的层级
		if (codeLevel == null)
			return null;
		if (codeLevel < 2)
			return "root";// 代号的开头部分
		fatherCodeLevel = levelToLength.get(codeLevel - 1);// 父节点代号的长度
		if (fatherCodeLevel != null) {
			// 父结点代号
			return code.substring(0, fatherCodeLevel);
		}
		return null;
	}

	private boolean isNull(String s) {
		if (s == null || "".equals(s))
			return true;
		return false;
	}

	public boolean isAllowCoverDefaultRules() {
		return allowCoverDefaultRules;
	}

	public void setAllowCoverDefaultRules(boolean allowCoverDefaultRules) {
		this.allowCoverDefaultRules = allowCoverDefaultRules;
	}

	public String getDefaultRules() {
		return defaultRules;
	}

	public void setDefaultRules(String defaultRules) {
		this.defaultRules = defaultRules;
	}

	public String getDefaultRulesSeparator() {
		return defaultRulesSeparator;
	}

	public void setDefaultRulesSeparator(String defaultRulesSeparator) {
		this.defaultRulesSeparator = defaultRulesSeparator;
	}

	/**
	 * Sets only what the root node holds; its children are untouched.
	 */
	public void setRootObject(Object obj){
		if(root != null)
			root.setUserObject(obj);
	}
	
	/**
	 * 自身下属的全部节点Selected状态保持一致
	 * @param id 点击的节点的id值
	 * @param isSelected 该节点的选中状态
	 */
	public void setChildrenStatus(String id, boolean isSelected) {
		// Does nothing unless the id already has both a selectMap entry and a node. The clicked
		// node itself is not changed, only its descendants.
		if (selectMap == null || selectMap.get(id) == null) {
			return;
		}
		if (nodeMap == null || nodeMap.get(id) == null) {
			return;
		}
		setChildrenStatus(nodeMap.get(id), id, isSelected);
	}

	private void setChildrenStatus(DefaultMutableTreeNode fatherNode, String id, boolean isSelected) {
		int length = fatherNode.getChildCount();
		if (length < 1) {
			return;
		}
		for (int i = 0; i < length; i++) {
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) fatherNode.getChildAt(i);
			Object userObject = tn.getUserObject();
			String childId ;
			if (userObject instanceof BasicObject) {
				childId = ((BasicObject) userObject).getCode();
			}else{
				// Children without a BasicObject are keyed by toString, which throws
				// NullPointerException on a null user object.
				childId = userObject.toString();
			}
			selectMap.put(childId, isSelected);
			// The recursion reaches every depth, so one call sets the whole subtree.
			setChildrenStatus(tn, childId, isSelected);
		}
	}

}
