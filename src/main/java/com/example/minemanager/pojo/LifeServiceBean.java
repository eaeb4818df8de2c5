/*
 * Read-only id, name, image and points cost of one life sub-service.
 */
package com.example.minemanager.pojo;

/**
 * 生活服务小类
 */
public class LifeServiceBean {

	private int id;
	private String type;  //名称
	private String photo;  //图片
	/**
	 * The points cost arrives as text and must be parsed before any arithmetic.
	 */
	private String integral;  //兑换所需积分

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIntegral() {
		return integral;
	}
}
