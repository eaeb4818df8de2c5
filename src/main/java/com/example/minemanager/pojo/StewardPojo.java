/*
 * Read-only steward profile with a nested album list, filled from one steward-info response.
 */
package com.example.minemanager.pojo;

import java.util.List;

/**
 * 管家信息（getinfodata 接口）
 */
public class StewardPojo {

	private String avatar;  //头像
	private String name;  //姓名
	private String sex;  //性别
	/**
	 * An int here, while CoordinatePojo keeps the same star level as a string.
	 */
	private int levelid;  //星级 5、6、7
	/**
	 * This field has no initializer, so it stays null, not empty, when the response has no album.
	 * Check it before iterating.
	 */
	private List<PhotoPojo> photodata;  //相册
	private int age;  //年龄
	private String constellation;  //星座
	private String sign;  //签名
	private String phone;  //电话
	private String storeName;  //所属门店

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public int getLevelid() {
		return levelid;
	}

	public List<PhotoPojo> getPhotodata() {
		return photodata;
	}

	public int getAge() {
		return age;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getSign() {
		return sign;
	}

	public String getPhone() {
		return phone;
	}

	public String getStoreName() {
		return storeName;
	}
}
