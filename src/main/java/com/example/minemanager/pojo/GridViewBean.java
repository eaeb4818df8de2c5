/*
 * Mutable item for a selectable list. It pairs display text with a selection flag and a service
 * type id, and the flag starts false.
 */
package com.example.minemanager.pojo;

/**
 * 可选中的列表项：服务类型或地址
 */
public class GridViewBean {

	private String type;  //显示的文字
	private boolean isselect;  //是否选中
	private int typeid;  //服务类型id

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
}
