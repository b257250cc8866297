/*
 * Contract for every object placed in the tree: a code whose length and prefix decide its
 * position, a name, and a rule string with its separator.
 */
package com.elvono.swing.plaf.basic.tree.utree.object;

/**
 * 对象接口<br>
 * 所有要加载到{@code UObjectTree}中的类型均需要实现本接口
 */
public interface BasicObject {
	
	public String getCode();

	public void setCode(String code);

	public String getName();

	public void setName(String name);

	public String getRules();
	
	public void setRules(String rules);
	
	public String getRulesSeparate();

	public void setRulesSeparate(String rulesSeparate);
	
	public String toString();

}
