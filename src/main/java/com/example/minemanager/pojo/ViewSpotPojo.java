/*
 * Mutable id and name of one scenic-spot category. It is the element type that
 * CustomBannerTask.getTravelType asks for.
 */
package com.example.minemanager.pojo;

/**
 * 景点类别（服务器返回）
 */
public class ViewSpotPojo {
	private int id; //类别id
	private String name; //类别名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
