/*
 * Read-only holder for one nearby steward, filled from the list that NearbyTask loads. The
 * coordinates are doubles, while the level and the distance stay strings.
 */
package com.example.minemanager.pojo;

/**
 * 附近的管家，字段名即接口返回的 JSON 键
 */
public class CoordinatePojo {

	private double lat;  //纬度
	private double lng;  //经度
	private String avatar;  //头像
	private String sex;  //性别
	/**
	 * Kept as a string here, while StewardPojo holds the same star level as an int.
	 */
	private String levelid;  //星级 5、6、7
	private String name;  //姓名
	private String storename;  //门店
	private String range;  //距离（公里）
	private String phone;  //电话

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getLevelid() {
		return levelid;
	}

	public String getName() {
		return name;
	}

	public String getStorename() {
		return storename;
	}

	public String getRange() {
		return range;
	}

	public String getPhone() {
		return phone;
	}
}
