/*
 * Serializable snapshot of the signed-in member, parsed by LoginTask and
 * MyCenterTask.getMemberInfo and read through getters. Only the steward avatar and the points have
 * setters, so those two are the only fields the app can change after parsing.
 */
package com.example.minemanager.pojo;

import java.io.Serializable;

/**
 * 会员信息，字段名即登录接口返回的 JSON 键
 */
public class MemberPojo implements Serializable {

	/**
	 * Fixed, so serialized instances do not depend on a computed version id.
	 */
	private static final long serialVersionUID = 1L;

	private int uuid;  //会员id
	private String phone;  //手机号
	private int isFrist;  //1 为首次登录，须修改密码
	private int guanjiaId;  //管家id
	/**
	 * Level, points and age are ints, so a value missing from the JSON reads as 0, not null.
	 */
	private int levelId;  //等级 1积分 2翡翠 3白金 4钻石
	private String membername;  //姓名
	private String avatar;  //头像
	private String appwallpaper;  //壁纸
	private String sex;  //性别
	private String birth;  //生日
	private String constellation;  //星座
	private String sign;  //签名
	private String profession;  //职业
	private String email;  //邮箱
	private String address;  //地址
	private String gjName;  //管家姓名
	private String gjAvatar;  //管家头像
	/**
	 * The setter lets the points shown change without fetching the whole member again.
	 */
	private int accpoint;  //积分
	private int age;  //年龄

	public int getUuid() {
		return uuid;
	}

	public String getPhone() {
		return phone;
	}

	public int getIsFrist() {
		return isFrist;
	}

	public int getGuanjiaId() {
		return guanjiaId;
	}

	public int getLevelId() {
		return levelId;
	}

	public String getMembername() {
		return membername;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAppwallpaper() {
		return appwallpaper;
	}

	public String getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getSign() {
		return sign;
	}

	public String getProfession() {
		return profession;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getGjName() {
		return gjName;
	}

	public String getGjAvatar() {
		return gjAvatar;
	}

	public void setGjAvatar(String gjAvatar) {
		this.gjAvatar = gjAvatar;
	}

	public int getAccpoint() {
		return accpoint;
	}

	public void setAccpoint(int accpoint) {
		this.accpoint = accpoint;
	}

	public int getAge() {
		return age;
	}
}
