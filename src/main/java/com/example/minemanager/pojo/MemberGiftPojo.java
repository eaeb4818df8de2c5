/*
 * Serializable, read-only gift id and title image from the rights list response.
 */
package com.example.minemanager.pojo;

import java.io.Serializable;

/**
 * 会员礼（getAllRightList 接口的 so）
 */
public class MemberGiftPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;  //礼品id
	private String titleImage;  //礼品图片

	public int getId() {
		return id;
	}

	public String getTitleImage() {
		return titleImage;
	}
}
