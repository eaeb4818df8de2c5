/*
 * Read-only id and name of one top-level life category.
 */
package com.example.minemanager.pojo;

/**
 * 生活大类（家政服务、时尚、定制家居、旅游）
 */
public class LifeMainBean {

	private int id;
	private String type;  //名称

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
