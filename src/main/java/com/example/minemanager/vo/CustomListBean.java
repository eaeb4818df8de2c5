/*
 * A travel region with its id, name and image address, exposed only through getters.
 */
package com.example.minemanager.vo;

/**
 * 旅游地区
 */
public class CustomListBean {

	private String id;  //地区id
	private String title;  //地区名称
	private String image;  //图片地址

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
