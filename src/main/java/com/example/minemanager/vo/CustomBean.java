/*
 * Holds the image address of one home-page ad, read through its only getter.
 */
package com.example.minemanager.vo;

/**
 * 旅游首页的广告
 */
public class CustomBean {

	private String image;  //图片地址

	public String getImage() {
		return image;
	}
}
